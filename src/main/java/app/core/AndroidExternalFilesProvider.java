/*
 * Downloads a network resource into a per-app folder on external storage and hands back the
 * resulting file. getFile resolves the folder as download/<app name> under the app's external
 * files directory, isAvailable checks or creates that folder, and download queues a DownloadTask
 * on the shared parallel executor. On the executor thread, the task checks availability and
 * fetches the URI with the active session. It then names the file from the Content-Disposition
 * header or from the caller's name, streams the body to disk and reports the outcome through the
 * DownloadListener.
 */
package app.core;

import android.app.Application;
import android.os.Environment;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.files.FileEvent;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.services.ServiceLocator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class that allows the downloading of file resources from the network
 * and making them available as regular files.
 */
public final class AndroidExternalFilesProvider implements FileDownloader
{
	private static final String tag = "AndroidExternalFilesProvider";

	private Application application;


	/**
	 * Creates an external resources provider.
	 *
	 * @param application The application for which to create this provider.
	 */
	public AndroidExternalFilesProvider(Application application)
	{
		this.application = application;
	}

	/**
	 * Wraps the storage-state query so that a RuntimeException is logged and turned into null,
	 * which callers treat as not mounted.
	 */
	private static String getStorageState()
	{
		try
		{
			return Environment.getExternalStorageState();
		}
		catch (RuntimeException e)
		{
			if (LoggerHolder.logger == null)
			{
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error(tag, e);
			return null;
		}
	}

	/**
	 * Returns the app's external files directory only while storage reports MEDIA_MOUNTED;
	 * otherwise, or if the lookup throws, it returns null.
	 */
	private File getExternalFilesDirectory()
	{
		final boolean externalReadable = Environment.MEDIA_MOUNTED.equals(getStorageState());
		if (externalReadable)
		{
			try
			{
				return application.getExternalFilesDir(null);
			}
			catch (RuntimeException e)
			{
				if (LoggerHolder.logger == null)
				{
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.error(tag, e);
				return null;
			}
		}
		return null;
	}


	@Override
	public final File getFile()
	{
		// With storage mounted this yields <external files dir>/download/<app name>; null is
		// passed on when storage is unavailable.
		File parentDir = getExternalFilesDirectory();
		if (parentDir != null)
		{
			final StringBuilder path = new StringBuilder();
			path.append(parentDir);
			path.append(File.separator);
			path.append("download");
			path.append(File.separator);
			if (AppInfoHolder.store == null)
			{
				AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
			}
			// The last path segment comes from AppInfo.getAppName, resolved through the registry
			// and cached in AppInfoHolder.
			final String userId = AppInfoHolder.store.getAppName();
			path.append(userId);
			return new File(path.toString());
		}
		return null;
	}


	@Override
	public final boolean isAvailable()
	{
		// True only when the download folder exists and is writable, either already or after this
		// call creates it.
		boolean externalWritable = false;
		boolean externalReadable = Environment.MEDIA_MOUNTED.equals(getStorageState());
		if (externalReadable)
		{
			File downloadDir = getFile();
			if (downloadDir == null)
			{
				return false;
			}
			// A folder that already exists and is writable ends the check at once.
			boolean writable = downloadDir.exists() && downloadDir.canWrite();

			if (!writable)
			{
				File parentDir = this.getExternalFilesDirectory();
				File createdDir;
				boolean created;
				// the folder is looked up again before it is created
				if (parentDir != null && (createdDir = getFile()) != null && parentDir.canWrite())
				{
					// mkdirs is tried only when the parent directory is writable. It returns false
					// when nothing was created, including when the folder already existed but was
					// not writable, so that case yields false.
					created = createdDir.mkdirs();
				}
				else
				{
					created = false;
				}
				// Existence and write access are checked again after creation, because a
				// successful mkdirs alone does not prove the folder is usable.
				if (created && downloadDir.exists() && downloadDir.canWrite())
				{
					externalWritable = true;
				}
			}
			else
			{
				externalWritable = writable;
			}
		}
		return externalWritable;
	}

	@Override
	public final Future<File> download(URI uri, String fileName, DownloadListener downloadListener)
	{
		// Returns at once while the work runs on the executor; the Future yields the written file,
		// or null on failure.
		Future future = ServiceLocator.INSTANCE.getParallelExecutorService().submit(this.new DownloadTask(uri, fileName, downloadListener));

		return future;
	}

	/**
	 * Captures the request arguments so the download can run later on an executor thread.
	 */
	final class DownloadTask implements Callable
	{
		/**
		 * Refers to the outer provider, which serves as the event source and supplies the target
		 * folder.
		 */
		private AndroidExternalFilesProvider owner = AndroidExternalFilesProvider.this;
		private URI uri;
		private String fileName;
		private DownloadListener listener;

		public DownloadTask(URI uri, String fileName, DownloadListener downloadListener)
		{
			this.uri = uri;
			this.fileName = fileName;
			this.listener = downloadListener;
		}

		private File download(URI uri, String fileName, DownloadListener listener)
		{
			// Availability is checked through the FileDownloader registered in CommonsRegistry,
			// which need not be this instance.
			if (FileDownloaderHolder.downloader == null)
			{
				FileDownloaderHolder.downloader = CommonsRegistry.INSTANCE.lookup(FileDownloader.class);
			}
			if (!FileDownloaderHolder.downloader.isAvailable())
			{
				if (LoggerHolder.logger == null)
				{
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.warn(AndroidExternalFilesProvider.tag, "WARNING: Cannot download url 'url'. External storage unavailable!");
				File file = null;
				// When storage is unavailable, the listener gets onFinished carrying an
				// IllegalStateException, and the task returns null without making any network
				// request.
				listener.onFinished(new FileEvent(this.owner, new IllegalStateException("External storage unavailable")));
				return file;
			}
			else
			{
				HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();
				HttpRequest.Builder builder = new HttpRequest.Builder(uri);
				// The request carries the active session as its context.
				builder.context = SessionManager.getActiveSession();
				HttpRequest request = builder.build();
				File file = null;
				HttpResponse response = null;

				try
				{
					response = executor.execute(request);
					String filenameHeader = response.getHeader("CONTENT-DISPOSITION");
					String filename = null;
					if (filenameHeader != null && !filenameHeader.isEmpty())
					{
						// The lookbehind and lookahead capture the text between filename=" and the
						// next quote, so attachment; filename="report.pdf" yields report.pdf; an
						// unquoted filename does not match.
						Pattern pattern = Pattern.compile("(?<=filename=\").*?(?=\")");
						Matcher matcher = pattern.matcher(filenameHeader);
						if (matcher.find())
						{
							filename = matcher.group();
						}
					}
					// The caller's fileName is used when the header is absent, does not match, or
					// names an empty string.
					String startingName = fileName;
					if (filename != null && !filename.isEmpty())
					{
						// keep only the last path segment so the header can't point outside the download folder
						startingName = new File(filename).getName();
					}

					// The whole body is written before the listener hears onStarted with the
					// finished file.
					file = this.writeToFile(startingName, response.getStream());
					listener.onStarted(new FileEvent(this.owner, file));
				}
				catch (HttpClientException httpClientException)
				{
					if (LoggerHolder.logger == null)
					{
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.error(tag, httpClientException);
					// HTTP and I/O failures are logged and reported through onFinished with the
					// exception, and the task returns null.
					listener.onFinished(new FileEvent(this.owner, httpClientException));
				}
				catch (IOException e)
				{
					if (LoggerHolder.logger == null)
					{
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.error(tag, e);
					listener.onFinished(new FileEvent(this.owner, e));
				}
				finally
				{
					// Once a response was obtained it is closed on every path; a failure to close
					// is only logged and does not change the result.
					if (response != null)
					{

						try
						{
							response.close();
						}
						catch (HttpClientException e)
						{
							if (LoggerHolder.logger == null)
							{
								LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
							}
							LoggerHolder.logger.error(tag, e);
						}
					}
				}

				return file;
			}
		}

		private File writeToFile(String name, InputStream stream) throws IOException
		{
			// The file is created in the folder returned by getFile, and FileOutputStream
			// overwrites any file of the same name.
			File file = new File(this.owner.getFile(), name);
			BufferedOutputStream os = null;
			BufferedInputStream inputStream = new BufferedInputStream(stream);

			try
			{
				try
				{
					os = new BufferedOutputStream(new FileOutputStream(file));
					byte[] buffer = new byte[1024];

					int bytesRead;
					// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
					// stream, flushing each chunk as it is written.
					while ((bytesRead = inputStream.read(buffer, 0, 1024)) > 0)
					{
						os.write(buffer, 0, bytesRead);
						os.flush();
					}
				}
				catch (IOException e)
				{
					if (LoggerHolder.logger == null)
					{
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.error(tag, e);
					// Read or write errors are logged here and rethrown to download, which reports
					// them to the listener.
					throw e;
				}
			}
			finally
			{
				// Both streams are closed in finally, even after an error; close failures are
				// logged as warnings and swallowed, so they cannot replace the original exception.
				if (os != null)
				{

					try
					{
						os.close();
					}
					catch (IOException e)
					{
						if (LoggerHolder.logger == null)
						{
							LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
						}
						LoggerHolder.logger.warn(tag, "Failed to close stream resource");
					}
				}

				if (inputStream != null)
				{

					try
					{
						inputStream.close();
					}
					catch (IOException e)
					{
						if (LoggerHolder.logger == null)
						{
							LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
						}
						LoggerHolder.logger.warn(tag, "Failed to close stream resource");
					}
				}

			}

			return file;
		}

		@Override
		public final Object call()
		{
			// Runs the download with the arguments captured at construction.
			return this.download(this.uri, this.fileName, this.listener);
		}
	}
}
