/*
 * Returns Picasso's shared instance for a context. On KitKat the first successful setup installs a
 * singleton whose downloader uses an OkHttpClient built through OkHttpConfigurator; other versions
 * keep Picasso's default.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import com.evdedex.infra.errors.ErrorCode;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public final class PicassoProvider {
  private static boolean picassoInitialized = false;

  public static Picasso getPicasso(Context context) {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT &&
        !picassoInitialized) {
      try {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpConfigurator.configure(clientBuilder);
        Picasso.Builder picassoBuilder = new Picasso.Builder(context);
        OkHttpDownloader downloader = new OkHttpDownloader(clientBuilder.build());
        picassoBuilder.downloader(downloader);
        Picasso picasso = picassoBuilder.build();
        // The flag is set before setSingletonInstance, so if that throws the setup is not tried
        // again; a failure earlier leaves it false for a retry on the next KitKat call.
        picassoInitialized = true;
        Picasso.setSingletonInstance(picasso);
      } catch (Exception e) {
        MessagingLog.error("PicassoUtils", ErrorCode.ERR_00000011, "Fail to set picasso instance", e);
      }
    }
    return Picasso.with(context);
  }
}
