/*
 * Checks InputValidator's digit and password-length rules at their edges and Md5Util against known
 * digests. Against the local test backend, it checks that HttpHelper.uploadFile answers Success or
 * Error and that FileDownloader either resumes a partial file or replaces it.
 */
package com.obdetix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdetix.TestBackend;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** The rules that log-in and sign-up rest on (phone digits, password length, the md5 ids); uploads and downloads. */
public class UtilTest {
	@Test
	public void phoneMustBeDigitsOnly() {
		assertTrue(InputValidator.isDigitsOnly("13800138000"));
		assertFalse(InputValidator.isDigitsOnly("1380013800a"));
		assertFalse(InputValidator.isDigitsOnly("138 0013800"));
	}

	@Test
	public void passwordTakesSixToTwentyCharacters() {
		// The edges are 5 and 21 characters rejected, and 6 and 20 accepted.
		assertFalse(InputValidator.isValidPassword("12345"));
		assertTrue(InputValidator.isValidPassword("123456"));
		assertTrue(InputValidator.isValidPassword("12345678901234567890"));
		assertFalse(InputValidator.isValidPassword("123456789012345678901"));
	}

	@Test
	public void md5IsLowerCaseHexWithLeadingZeros() {
		// The second byte of this digest is 0x01, which must print as "01"; unpadded hex would
		// give "1" and a 31-character result.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
	}

	@Test
	public void uploadSaysErrorWhenTheServerCannotStoreTheFile() throws Exception {
		TestBackend.start();
		byte[] data = "photo".getBytes();
		// The first upload goes to 2014-05-01 and proves the path works before the failing case.
		assertEquals("Success", HttpHelper.uploadFile(ApiUrls.getReceiveFileUrl(), data, "/sdcard/a.jpg", "2014-05-01"));
		// The server's folder for this upload is taken by a file, so storing it fails there.
		assertTrue(new File(TestBackend.server().uploadDir, "2014-05-02").createNewFile());
		assertEquals("Error", HttpHelper.uploadFile(ApiUrls.getReceiveFileUrl(), data, "/sdcard/a.jpg", "2014-05-02"));
	}

	@Test
	public void resumedDownloadKeepsThePartAndAddsTheRest() throws Exception {
		byte[] data = new byte[100 * 1024];
		// A fixed seed gives random but repeatable content, so any misplaced byte fails the array
		// comparison.
		new Random(1).nextBytes(data);
		File apk = File.createTempFile("obdetix-", ".apk");
		Files.write(apk.toPath(), data);
		TestBackend.server().apk = apk;
		File part = File.createTempFile("obdetix-", ".part");
		Files.write(part.toPath(), Arrays.copyOf(data, 40 * 1024));
		// The 40960-byte part plus the remaining 61440 bytes must together rebuild the whole
		// 102400-byte array.
		FileDownloader.downloadFile(TestBackend.start() + "/app/2.0/" + apk.getName(), part, true, null);
		assertArrayEquals(data, Files.readAllBytes(part.toPath()));

		// update.txt is sent whole whatever the Range: the part is replaced, not added to.
		String url = TestBackend.start() + "/app/update.txt";
		// A non-resumed download first fetches update.txt whole, giving the expected body.
		FileDownloader.downloadFile(url, part, false, null);
		byte[] whole = Files.readAllBytes(part.toPath());
		// The part is cut to a true 10-byte prefix. Only a replacement returns the whole body;
		// appending would leave 10 extra bytes in front.
		Files.write(part.toPath(), Arrays.copyOf(whole, 10));
		FileDownloader.downloadFile(url, part, true, null);
		assertArrayEquals(whole, Files.readAllBytes(part.toPath()));
	}
}
