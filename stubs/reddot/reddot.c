/* Stand-in for the game's native engine, libreddot, which this project does not hold.
 * It only receives the text texture that TextUtil hands on and prints it: one line with the text,
 * its size and the four sizes, then the texture's just_w x just_h pixels, '#' where alpha > 127. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_calrivan_Vision_TextUtil_onDecodeStringTextureComplete(JNIEnv *env,
    jclass cls, jstring text, jint textSize, jbyteArray byteBuf, jint just_w, jint just_h, jint pow_w, jint pow_h)
{
    const char *str = (*env)->GetStringUTFChars(env, text, NULL);
    jbyte *px = (*env)->GetByteArrayElements(env, byteBuf, NULL);
    printf("texture \"%s\" size %d: just %dx%d, pow %dx%d\n", str, textSize, just_w, just_h, pow_w, pow_h);
    for (int y = 0; y < just_h; y++) {
        for (int x = 0; x < just_w; x++)
            putchar((unsigned char) px[(y * pow_w + x) * 4 + 3] > 127 ? '#' : '.');
        putchar('\n');
    }
    fflush(stdout);
    (*env)->ReleaseByteArrayElements(env, byteBuf, px, JNI_ABORT);
    (*env)->ReleaseStringUTFChars(env, text, str);
}
