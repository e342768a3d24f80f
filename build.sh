#!/usr/bin/env bash
# Build step that Maven runs (generate-sources), with java.home as $1: unzips the AARs in target/aar
# and their classes onto the class path, makes R and the resource APK with aapt, and builds the
# engine stand-in stubs/reddot/reddot.c into target/native/libreddot.so.
set -eu
t=target res=() pkgs=()
mkdir -p $t/classes $t/generated-sources/r $t/native
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.apk
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" stubs/reddot/reddot.c -o $t/native/libreddot.so
