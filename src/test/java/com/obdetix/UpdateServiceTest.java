/*
 * Drives UpdateService under Robolectric against the local test backend. The first test serves a
 * temp file as the APK and gives the installed app and the archive at the expected save path the
 * same signing key. It then starts the service with the download URL and checks three things:
 * notification 100 while the download runs, an install intent for a file of the served size, and
 * the notification gone afterwards. The second test hands onStartCommand a null intent and expects
 * the service to stop itself.
 */
package com.obdetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.obdetix.imageloader.StorageUtils;
import com.obdetix.service.UpdateService;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update download: the service fetches the APK with a notification and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	@Test
	public void downloadsTheApkWithANotificationAndAsksToInstallIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = File.createTempFile("obdetix-", ".apk");
		// Only the size of this file is checked later (307200 bytes), so its zero bytes are
		// enough.
		Files.write(apk.toPath(), new byte[300 * 1024]);
		TestBackend.server().apk = apk;
		// The URL has the /app/<version>/<apk file name> shape; the 2.0 segment is not compared
		// with anything in this test.
		String url = TestBackend.start() + "/app/2.0/" + apk.getName();

		// The server's APK is this app signed by the same key.
		Signature key = new Signature("0102030405");
		// The installed package and the archive below must carry the same key for the signature
		// match to succeed.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { key };
		// The archive info is registered only at this exact path, the apks storage dir plus the
		// URL-encoded download URL. The match therefore holds only while the service saves the
		// download under that name.
		String saved = StorageUtils.getAppStorageDir("apks") + "/" + URLEncoder.encode(url);
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(saved, archive);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Flags 0 and start id 1; the intent carries the URL under the downloadUrl extra.
		Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class).putExtra("downloadUrl", url))
				.create().startCommand(0, 1);
		// Checked right after startCommand, before waiting, so the notification must appear as the
		// download starts.
		assertNotNull(shadowOf(nm).getNotification(100));

		// Every check below rests on the download-success toast having been shown.
		TestSupport.await(() -> ShadowToast.showedToast("安装文件下载成功"));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's file path must hold all 307200 served bytes.
		assertEquals(apk.length(), new File(install.getData().getPath()).length());
		assertNull(shadowOf(nm).getNotification(100));
	}

	@Test
	public void stickyRestartWithoutAnIntentStopsTheService() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// After killing a started service the system makes it anew and hands it a null intent.
		service.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
