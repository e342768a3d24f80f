/*
 * Uploads each regular file in a folder to an FTP server and deletes each local file after its
 * upload succeeds. It returns a status string instead of throwing. The host comes from the system
 * property reddot.dump.host, with a fixed fallback. The session uses binary mode, a 1 MiB buffer
 * and passive mode, and works in the cs_dump directory.
 */
package com.calrivan.Vision;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class SendDump {

    public static String SendDumpImpl(String folder) {
        //FTPClient 객체 생성
        FTPClient client = new FTPClient();
        try {
            //타임설정
            client.setConnectTimeout( 3000 );

            //접속
            client.connect(System.getProperty("reddot.dump.host", "192.168.0.1"), FTP.DEFAULT_PORT);
            //응답코드 받아오기
            int reply = client.getReplyCode();

            //응답코드가 성공적이지 않을경우
            if(!FTPReply.isPositiveCompletion(reply)) {
                client.disconnect();
                return "ftp connect fail";
            }

            // A rejected login returns its own status string, which is distinct from a connection
            // failure.
            if( client.login("username", "password") == false ) {
                client.disconnect();
                return "ftp login fail";
            }

            // 업로드방식바이너리
            client.setFileType(FTP.BINARY_FILE_TYPE);

            // 업로드속도 필요시
            client.setBufferSize(1024 * 1024);

            // 업로드방식 active or passive
            client.enterLocalPassiveMode();
            client.cwd("cs_dump");

            File dir = new File(folder);

            // listFiles returns null when folder is not a directory; the resulting exception is
            // caught below and gives "send dump fail".
            if (dir.listFiles().length > 0) {
                for (File f : dir.listFiles()) {
                    if (f.isFile()) {
                        FileInputStream fi = new FileInputStream(f);
                        try {
                            client.rest(f.getName());
                            // appendFile adds to any remote file of the same name; on failure the
                            // server reply is thrown, which skips the delete and keeps the local
                            // file.
                            if (!client.appendFile(f.getName(), fi)) {
                                throw new IOException(client.getReplyString());
                            }
                        } finally {
                            fi.close();
                        }
                        // Runs only after the stream is closed and the upload has succeeded.
                        f.delete();
                    }
                }
            }

            client.logout();
            client.disconnect();
            return "send dump success";
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including after the disconnect in the success path; an
                // IOException here is ignored.
                client.disconnect();
            } catch (IOException e) {
            }
        }
        return "send dump fail";
    }
}
