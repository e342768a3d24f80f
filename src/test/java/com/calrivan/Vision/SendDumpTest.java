package com.calrivan.Vision;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SendDumpTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FtpServer server;
	private File csDump;

	/** An FTP server on 127.0.0.1:21 whose user "username" has the parent of csDump as home. */
	static FtpServer startServer(File csDump, String password) throws Exception
	{
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("username");
		user.setPassword(password);
		user.setHomeDirectory(csDump.getParent());
		// Without write permission the user could log in but could not store files.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}

	private void startServer(String password) throws Exception
	{
		System.setProperty("reddot.dump.host", "127.0.0.1");
		csDump = tmp.newFolder("home", "cs_dump");
		server = startServer(csDump, password);
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void sendsEachDumpAndDeletesIt() throws Exception
	{
		startServer("password");
		// A file already on the server lets the test show that sending appends to it, giving
		// oldnew.
		Files.write(new File(csDump, "a.dmp").toPath(), "old".getBytes());
		File dumps = tmp.newFolder("dumps");
		Files.write(new File(dumps, "a.dmp").toPath(), "new".getBytes());
		// The zero, 0xFF and CR LF bytes must arrive unchanged, which fails if the transfer alters
		// line endings.
		Files.write(new File(dumps, "b.dmp").toPath(), new byte[] { 0, 1, (byte) 0xFF, '\r', '\n' });

		assertEquals("send dump success", SendDump.SendDumpImpl(dumps.getPath()));
		assertEquals("oldnew", new String(Files.readAllBytes(new File(csDump, "a.dmp").toPath())));
		assertArrayEquals(new byte[] { 0, 1, (byte) 0xFF, '\r', '\n' }, Files.readAllBytes(new File(csDump, "b.dmp").toPath()));
		assertEquals(0, dumps.listFiles().length);
	}

	@Test
	public void answersLoginFailWhenRefused() throws Exception
	{
		startServer("other");
		assertEquals("ftp login fail", SendDump.SendDumpImpl(tmp.newFolder("dumps").getPath()));
	}

	@Test
	public void keepsDumpsAndAnswersFailWhenNotSent() throws Exception
	{
		startServer("password");
		// A directory under the upload's name makes storing a.dmp fail, so the local dump must be
		// kept.
		new File(csDump, "a.dmp").mkdir();
		File dumps = tmp.newFolder("dumps");
		Files.write(new File(dumps, "a.dmp").toPath(), "new".getBytes());
		assertEquals("send dump fail", SendDump.SendDumpImpl(dumps.getPath()));
		assertTrue(new File(dumps, "a.dmp").exists());
		// A dump folder that does not exist also yields the fail answer.
		assertEquals("send dump fail", SendDump.SendDumpImpl(new File(dumps, "missing").getPath()));
	}
}
