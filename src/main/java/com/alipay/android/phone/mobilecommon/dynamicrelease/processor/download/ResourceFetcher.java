/*
 * Turns server-described dynamic resources into local files whose content has been checked, one
 * item at a time. fetchResources wraps each item in a DownloadItem and calls fetchResource.
 * fetchResource tries these sources in order: a file already on disk with a matching MD5, inline
 * Base64 content, a diff merged against the installed bundle, and finally a full download from the
 * item URL. Cached, inline and downloaded files are accepted only when their MD5 matches fileMD5.
 * Failures are counted in the "DynamicReleaseRetry" preferences under a when@fileUrl key, and on
 * the same day that count blocks further attempts once it reaches maxRetry.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.network.NetworkUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.unzip.BundleUnzipHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.unzip.BundleUnzipper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.IBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mpaas.bundle.patch.EntryPatch;
import com.alipay.mpaas.bundle.patch.ZipPatch;
import com.alipay.mpaas.bundle.zip.ZipHandler;
import com.alipay.mpaas.bundle.zip.ZipProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 下载资源&校验&merge-patch
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Level="framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class ResourceFetcher {

	/**
	 * Application context, used to reach private directories and preferences, and to build
	 * DownloadManager and StrategyFactory lookups.
	 */
	private final Context context;

	public ResourceFetcher(Context context) {
		this.context = context;
	}

	/**
	 * 下载一堆
	 */
	public List<DynamicReleaseEntity> fetchResources(DynamicResourceInfo resourceInfo, List<DynamicResourceItem> resourceItems, ReleaseContext releaseContext, long timeOffsetSecond, int maxRetry,
													 IDynamicReleaseCallback dynamicReleaseCallback) {
		// The result holds only the items that succeeded, in input order, so it can be shorter
		// than resourceItems. An empty input gives an empty list.
		List<DynamicReleaseEntity> entities = new ArrayList<DynamicReleaseEntity>(resourceItems.size());
		for (final DynamicResourceItem resourceItem : resourceItems) {
			// Each item takes the parent info's bizType and version, which choose its storage
			// directory in resolveTargetFile.
			DownloadItem downloadItem = new DownloadItem(resourceInfo.bizType, resourceInfo.version, resourceItem);
			try {
				// Blocks until the file is ready, including any timeOffsetSecond sleep and any
				// wait on a download Future.
				String fileTarget = fetchResource(downloadItem, releaseContext, timeOffsetSecond, maxRetry, dynamicReleaseCallback);
				LoggerFactory.getTraceLogger().warn("DynamicRelease", "Downloaded item location: "+ fileTarget);
				final DynamicReleaseEntity entity = new DynamicReleaseEntity(resourceInfo.version, resourceItem.resId, resourceItem.resVersion, resourceItem.resType, resourceItem.issueDesc, fileTarget);
				entities.add(entity);
			} catch (Throwable e) {
				// Maps the failure type to a behaviour-log status. DynamicReleaseException means a
				// download or network failure, VerifyException means an MD5 mismatch or the retry
				// limit, and any other Throwable is treated as IO.
				final String startStatus = (e instanceof DynamicReleaseException) ? "Start|Fail_Download" : ((e instanceof VerifyException) ? "Start|Download|Fail_Verify" : "Start|Fail_IO");
				DynamicReleaseBehaveLogger.writeLog(resourceInfo.bizType.name(), resourceItem.resId, resourceItem.resVersion, resourceItem.resStatus, startStatus, e, resourceItem.getLogParams());

				// Increments the same when@fileUrl counter that step 3 of fetchResource reads.
				// With maxRetry 3, three failures on one day make the fourth call throw
				// VerifyException before any network work. The key uses fileUrl even when the
				// failure came from the diff path.
				final SharedPreferences prefs = context.getSharedPreferences("DynamicReleaseRetry", Context.MODE_PRIVATE);
				int nowRetryTimes = prefs.getInt(releaseContext.when + "@" + downloadItem.fileUrl, 0);
				prefs.edit().putInt(releaseContext.when + "@" + downloadItem.fileUrl, ++nowRetryTimes).commit();
			}
		}

		return entities;
	}

	/**
	 * Only BUNDLE items have a diff source. Every other type yields null, which makes step 4 of
	 * fetchResource skip straight to the full download.
	 */
	private static String resolveBundleLocation(Context context, DynamicResourceBizType bizType, String bundleName) {

		String location = null;
		switch (bizType) {
			case BUNDLE:
				location = findBundleLocation(context, bundleName);
				break;

			default:
				break;
		}

		return location;
	}

	/**
	 * Finds the installed location of a bundle by reading the plugin config in the private
	 * "plugins" directory for the current host product version. The byte-data reader is tried
	 * first. The protobuf reader fills the same map only if the first reader throws IOException.
	 * Returns null if both readers fail or the name is absent.
	 */
	private static String findBundleLocation(Context context, String bundleName) {
		Map<String, IBundle> bundles = new HashMap<String, IBundle>();
		File extractsDir = context.getDir("plugins", Context.MODE_PRIVATE);
		String hostVersion = UpgradeHelper.getInstance(context).getProductVersion();
		try {
			new ByteDataBundleOperator(extractsDir, hostVersion).readBundlesFromCfg(new ArrayList<String>(), bundles);
		} catch (IOException e) {
			TraceLogger.w("DynamicRelease", e.getMessage());
			ProtobufBundleOperator protobufOperator = new ProtobufBundleOperator(extractsDir, hostVersion);
			try {
				protobufOperator.readBundlesFromCfg(new ArrayList<String>(), bundles);
			} catch (IOException e1) {
				TraceLogger.w("DynamicRelease", e1.getMessage());
			}
		}

		// Callers pass the item's resId as bundleName, so a resId that is not an installed bundle
		// name disables the diff path.
		IBundle bundle = bundles.get(bundleName);
		if (bundle != null) {
			return bundle.getLocation();
		}

		return null;
	}

	/**
	 * download
	 */
	private String fetchResource(final DownloadItem downloadItem, final ReleaseContext releaseContext, long timeOffsetSecond, int maxRetry, IDynamicReleaseCallback dynamicReleaseCallback)
			throws IOException, DynamicReleaseException, VerifyException {
		LoggerFactory.getTraceLogger().info("DynamicRelease", "fetchResource(downloadItem=" + downloadItem + ", when=" + releaseContext.when + ", delay=" + timeOffsetSecond + ", maxRetry=" + maxRetry + ")");
		// downloadItem is never null here, so a null result means targetFileName was empty, and
		// that is reported as an IO failure.
		final File targetFile = resolveTargetFile(downloadItem, downloadItem.targetFileName);
		if (targetFile == null) {
			throw new IOException("targetFile is null");
		}
		// The cache step returns as soon as it picks another file, so after it fileFinal is always
		// targetFile and step 6 checks the file written at the target path.
		File fileFinal = targetFile;
		boolean isCached = false;
		//1. check cache file
		do {
			// A stale or corrupt file at the target path is removed so later steps write a fresh
			// copy. A failed delete is only logged.
			if (targetFile.exists()) {
				if (verifyFileMd5(downloadItem.fileMD5, targetFile)) {
					isCached = true;
					break;
				} else {
					if (!targetFile.delete()) {
						TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
					}
				}
			}

			// Also searches the bizType directory itself, not the version subdirectory, for an
			// entry with the same file name. That entry is reused only if fileMD5 is set and its
			// digest matches.
			File path = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
			final String filename = targetFile.getName();
			File[] files = FileUtil.listFiles(path, new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return StringUtil.equals(name, filename);
				}
			});
			if ((files != null) && (files.length > 0)) {
				for (File file : files) {
					if (file.exists()) {
						//verify
						if (downloadItem.fileMD5 != null
								&& verifyFileMd5(downloadItem.fileMD5, file)) {
							isCached = true;
							fileFinal = file;
							break;
						}
					}
				}
			}
		} while (false);

		if (isCached) {
			LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + fileFinal);
			return fileFinal.getAbsolutePath();
		}

		//2. use fileContent
		if (!TextUtils.isEmpty(downloadItem.fileContent)) {
			if (targetFile.exists() && !targetFile.delete()) {
				throw new IOException("Failed to delete targetFile: " + targetFile);
			}
			// writeBase64ToFile swallows its own errors, so a failed write shows up here only as
			// an MD5 mismatch.
			writeBase64ToFile(downloadItem.fileContent, targetFile);
			if (verifyFileMd5(downloadItem.fileMD5, targetFile)) {
				LoggerFactory.getTraceLogger().info("DynamicRelease", "save fileContent to " + targetFile);
				return targetFile.getAbsolutePath();
			} else {
				if (!targetFile.delete()) {
					TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
				}
			}
		}

		//3. check maxRetry
		do {
			// A maxRetry of zero or less disables the limit.
			if (maxRetry <= 0) {
				break;
			}
			SharedPreferences prefs = context.getSharedPreferences("DynamicReleaseRetry", Context.MODE_PRIVATE);
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DAY_OF_MONTH);
			// When the stored day-of-month differs from today, every when@url counter is wiped and
			// today is recorded, and this first call of the day skips the check. For example,
			// stored day 5 and today 6 gives a clear, LastRetryDay=6, then proceed.
			if (prefs.getInt("LastRetryDay", 0) != day) {
				prefs.edit().clear().commit();
				prefs.edit().putInt("LastRetryDay", day).commit();
				break;
			}
			// Counts failures that fetchResources recorded for this trigger and URL.
			int nowRetryTimes = prefs.getInt(releaseContext.when + "@" + downloadItem.fileUrl, 0);
			if (nowRetryTimes >= maxRetry) {
				final String msg = "reach max retryTimes, retryTimes=" + nowRetryTimes + ", maxRetry=" + maxRetry + ", url=" + downloadItem.fileUrl;
				LoggerFactory.getTraceLogger().error("DynamicRelease", msg);
				throw new VerifyException(msg);
			}
		} while (false);

		//4. check diff
		do {
			// The diff path runs only when diffMD5 is set and an installed bundle location is
			// found for the resource.
			if (TextUtils.isEmpty(downloadItem.diffMD5)) {
				break;
			}
			final String diffSourceLocation = resolveBundleLocation(context, DynamicResourceBizType.valueOf(downloadItem.bizType), downloadItem.resId);
			TraceLogger.d("DynamicRelease", downloadItem.resId + "@" + downloadItem.resVersion + " : diffSource=" + diffSourceLocation);
			if (TextUtils.isEmpty(diffSourceLocation)) {
				break;
			}
			final TransportCallback transportCallback = new DownloadCallback(downloadItem.resId, true, dynamicReleaseCallback);
			try {
				// A false result means no verified diff could be obtained or the patch failed, and
				// control falls through to the full download.
				boolean succ = mergeDiff(downloadItem, targetFile, diffSourceLocation, releaseContext, transportCallback);
				if (succ) {
					LoggerFactory.getTraceLogger().info("DynamicRelease", "Success to use diff_file to merge :" + targetFile);
					return targetFile.getAbsolutePath();
				}
			} catch (Throwable e) {
				// Diff errors are swallowed so the full URL can still be tried. A
				// DynamicReleaseException, such as an oversized diff, is rethrown only when there
				// is no fileUrl to fall back on.
				if ((e instanceof DynamicReleaseException) && TextUtils.isEmpty(downloadItem.fileUrl)) {
					throw (DynamicReleaseException) e;
				}
			}
		} while (false);

		//5. download
		do {
			// Without a URL nothing is written here, and step 6 judges whatever is at targetFile.
			if (TextUtils.isEmpty(downloadItem.fileUrl)) {
				break;
			}
			// A network type mismatch is reported as a download failure and is counted by
			// fetchResources.
			if (!NetworkUtil.isNetworkAllowed(context, downloadItem.networkTypes)) {
				throw new DynamicReleaseException("mismatch network type");
			}
			final DownloadRequest downloadRequest = new DownloadRequest(downloadItem.fileUrl);
			downloadRequest.setPath(targetFile.getAbsolutePath());
			// The request is marked Wi-Fi-only only when both the strategy switch is on and the
			// item's networkTypes are Wi-Fi-only.
			boolean isSetOnlyWifiRequest = StrategyFactory.getInstance(context).getSetOnlyWifiRequest();
			if (isSetOnlyWifiRequest) {
				boolean isWifiOnly = NetworkUtil.isWifiOnly(downloadItem.networkTypes);
				if (isWifiOnly) {
					downloadRequest.setOnlyWifiRequest(true);
				}
			}
			// Progress reporting and registration with releaseContext happen only when the caller
			// supplied a callback.
			if (dynamicReleaseCallback != null) {
				downloadRequest.setTransportCallback(new DownloadCallback(downloadItem.resId, false, dynamicReleaseCallback));
				releaseContext.addRequest(downloadRequest);
			}
			final Future<?> future = new DownloadManager(context).addDownload(downloadRequest);
			try {
				// The delay comes after the request is handed to DownloadManager and before
				// blocking on its Future. For example, timeOffsetSecond 3 gives 1000 * 3 = 3000
				// ms.
				if (timeOffsetSecond > 0) {
					Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS) * timeOffsetSecond);
				}
				LoggerFactory.getTraceLogger().info("DynamicRelease", "go to download :" + downloadItem.fileUrl);
				future.get();
			} catch (Throwable e) {
				// Any failure while waiting, including interruption, becomes a
				// DynamicReleaseException, which the caller logs as Fail_Download.
				throw new DynamicReleaseException(e);
			}
		} while (false);

		//6.check targetFile
		if (!(fileFinal.exists())) {
			throw new DynamicReleaseException("target file not exist");
		}
		// A file with the wrong digest is deleted and a VerifyException is raised, which
		// fetchResources logs as Fail_Verify and counts as a retry.
		if (!verifyFileMd5(downloadItem.fileMD5, fileFinal)) {
			if (!fileFinal.delete()) {
				TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
			}
			throw new VerifyException("download fail: checkFileInMd5 fail. fileMD5=" + downloadItem.fileMD5);
		}
		return fileFinal.getAbsolutePath();
	}

	/**
	 * Rebuilds targetFile from the installed bundle plus a diff. The diff is found in the same
	 * order as the full file: a cached copy, inline diffContent, then a size-capped download from
	 * diffUrl. Returns true only when the patcher reports success. Only DynamicReleaseException
	 * escapes; other errors are logged as Start|Fail and give false.
	 */
	private boolean mergeDiff(DownloadItem downloadItem, File targetFile, String diffSourceLocation, ReleaseContext releaseContext, TransportCallback transportCallback)
			throws DynamicReleaseException {
		boolean mergeResult = false;
		try {
			File fileDiff = null;
			File tempFile = resolveTargetFile(downloadItem, downloadItem.diffFileName);
			boolean isCached = false;
			do {
				if (tempFile.exists()) {
					if (verifyFileMd5(downloadItem.diffMD5, tempFile)) {
						fileDiff = tempFile;
						isCached = true;
						break;
					} else {
						if (!tempFile.delete()) {
							TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + tempFile);
						}
					}
				}
				File path = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
				final String filename = tempFile.getName();
				File[] files = FileUtil.listFiles(path, new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return StringUtil.equals(name, filename);
					}
				});
				if ((files != null) && (files.length > 0)) {
					for (File file : files) {
						if (file.exists()) {
							//verify
							if (verifyFileMd5(downloadItem.diffMD5, file)) {
								fileDiff = file;
								isCached = true;
								break;
							}
						}
					}
				}
			} while (false);

			if (isCached) {
				LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + fileDiff);
			}

			// From here, fileDiffReady being true means fileDiff holds a diff whose digest matches
			// diffMD5.
			boolean fileDiffReady = isCached;
			if (!fileDiffReady && !TextUtils.isEmpty(downloadItem.diffContent)) {
				if (tempFile.exists() && !tempFile.delete()) {
					IOException error = new IOException("Failed to delete old diffFile: " + tempFile);
					writeDiffLog(downloadItem, "Start|Fail_IO", error);
					throw error;
				}
				writeBase64ToFile(downloadItem.diffContent, tempFile);
				TraceLogger.d("DynamicRelease", "save base64 success: " + tempFile);
				if (!verifyFileMd5(downloadItem.diffMD5, tempFile)) {
					if (!tempFile.delete()) {
						TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + tempFile);
					}
				} else {
					fileDiffReady = true;
					fileDiff = tempFile;
					LoggerFactory.getTraceLogger().info("DynamicRelease", "save diffContent to:" + fileDiff);
				}
			}
			//downloadDiffFile
			if (!fileDiffReady && !TextUtils.isEmpty(downloadItem.diffUrl)) {
				final int maxDiffSize = StrategyFactory.getInstance(context).getMaxDiffSize();
				// A size equal to the cap is also rejected. For example, max 1000 and diffFileSize
				// 1000 throws. This exception leaves mergeDiff and aborts fetchResource when no
				// fileUrl exists.
				if (downloadItem.diffFileSize >= maxDiffSize) {
					TraceLogger.w("DynamicRelease", "diffFileSize is " + downloadItem.diffFileSize + " but max is " + maxDiffSize);
					throw new DynamicReleaseException("reach diff max size");
				}
				fileDiff = tempFile;
				if (fileDiff.exists() && !fileDiff.delete()) {
					IOException error = new IOException("Failed to delete old diffFile: " + fileDiff);
					writeDiffLog(downloadItem, "Start|Fail_IO", error);
					throw error;
				}
				DownloadRequest diffDownloadRequest = new DownloadRequest(downloadItem.diffUrl);
				diffDownloadRequest.setPath(fileDiff.getAbsolutePath());
				boolean isSetOnlyWifiRequest = StrategyFactory.getInstance(context).getSetOnlyWifiRequest();
				if (isSetOnlyWifiRequest) {
					boolean isWifiOnly = NetworkUtil.isWifiOnly(downloadItem.networkTypes);
					if (isWifiOnly) {
						diffDownloadRequest.setOnlyWifiRequest(true);
					}
				}
				// Unlike the full download, the diff request always gets a callback and is always
				// registered with releaseContext.
				diffDownloadRequest.setTransportCallback(transportCallback);
				releaseContext.addRequest(diffDownloadRequest);
				Future<?> future = new DownloadManager(context).addDownload(diffDownloadRequest);
				try {
					future.get();
					TraceLogger.d("DynamicRelease", fileDiff + " download success.");
					if (fileDiff.exists()) {
						if (!verifyFileMd5(downloadItem.diffMD5, fileDiff)) {
							writeDiffLog(downloadItem, "Start|Download|Fail_Verify", null);
							if (!fileDiff.delete()) {
								TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + fileDiff);
							}
						} else {
							fileDiffReady = true;
						}
					} else {
						writeDiffLog(downloadItem, "Start|Fail_Download", new IOException("download fail: diffFile doesn't exist."));
					}
				} catch (Throwable e) {
					// Download errors are only logged. fileDiffReady stays false, so the method
					// returns false.
					writeDiffLog(downloadItem, "Start|Fail_Download", e);
				}
			}
			if (!fileDiffReady) {
				return false;
			}
			// Output is always written to a fresh file. A failed delete reaches the outer catch,
			// is logged as Start|Fail, and returns false.
			if (targetFile.exists() && !targetFile.delete()) {
				throw new IOException("Failed to delete targetFile: " + targetFile);
			}

			File tempTargetFile = null;

			do {
				//merge patch
				ZipProcessor zipHandler = new ZipHandler();
				// A non-zip diff is applied as a binary patch. BasePatcher receives the output
				// path, the installed file, the diff, and both expected digests. A zip diff is
				// applied entry by entry through ZipPatch.
				boolean isApk = zipHandler.isZipFile(fileDiff);
				TraceLogger.v("DynamicRelease", "isZipFile(" + fileDiff + ") : " + isApk);
				if (!isApk) {
					try {
						boolean bRet = BasePatcher.patcher(targetFile.getAbsolutePath(), diffSourceLocation, fileDiff.getAbsolutePath(), downloadItem.fileMD5, downloadItem.diffMD5);
						TraceLogger.d("DynamicRelease", fileDiff + " merge patch => " + targetFile + ", result=" + bRet);
						if (bRet) {
							mergeResult = true;
							writeDiffLog(downloadItem, "Start|Download|Verify|Success", null);
						} else {
							writeDiffLog(downloadItem, "Start|Download|Verify|Fail_Merge", null);
							mergeResult = false;
						}
					} catch (Throwable e) {
						writeDiffLog(downloadItem, "Start|Download|Verify|Fail_Merge", e);
					}
					break;
				}

				// ZipPatch also receives the app's source APK and two library directories,
				// plugins_lib first and then the native library dir.
				File appSourceDir = new File(context.getApplicationInfo().sourceDir);
				File pluginLibPath = context.getDir("plugins_lib", Context.MODE_PRIVATE);
				File nativeLibPath = new File(context.getApplicationInfo().nativeLibraryDir);
				File[] libDirs = new File[]{
						pluginLibPath,
						nativeLibPath
				};
				File diffSourceFile = new File(diffSourceLocation);
				// Patches from a copy of the installed bundle placed beside the diff. The finally
				// block deletes that copy whether the patch succeeds, fails or throws, and falls
				// back to deleteSingleFile if immediate deletion fails.
				tempFile = new File(fileDiff.getParentFile(), diffSourceFile.getName());
				FileUtil.copySingleFile(diffSourceFile, tempFile);
				TraceLogger.d("DynamicRelease", "copy File " + diffSourceFile + " to " + tempFile);

				tempTargetFile = targetFile;

				try {
					EntryPatch entryPatch = new EntryPatch(zipHandler, new BundleUnzipper(context), new BundleUnzipHelper());
					ZipPatch bundlePatch = new ZipPatch(entryPatch);
					boolean bRet = bundlePatch.patch(appSourceDir, libDirs, tempFile, tempTargetFile, fileDiff);
					mergeResult = bRet;
					TraceLogger.i("DynamicRelease", "Finish bundlePatch.patch: " + tempTargetFile + ", bRet=" + bRet);
					if (bRet) {
						writeDiffLog(downloadItem, "Start|Download|Verify|Success", null);
					} else {
						writeDiffLog(downloadItem, "Start|Download|Verify|Fail_Merge", null);
					}
				} catch (Throwable e) {
					writeDiffLog(downloadItem, "Start|Download|Verify|Fail_Merge", e);
				} finally {
					// remove the copied diff source
					TraceLogger.i("DynamicRelease", "Delete diffSourceTempFile: " + tempFile);
					if (!FileUtil.deleteSingleFileImmediately(tempFile.getAbsolutePath())) {
						FileUtil.deleteSingleFile(tempFile.getAbsolutePath());
					}
				}

			} while (false);

			return mergeResult;
		} catch (Throwable e) {
			writeDiffLog(downloadItem, "Start|Fail", e);
			if (e instanceof DynamicReleaseException) {
				throw (DynamicReleaseException) e;
			}
			return mergeResult;
		}

	}

	/**
	 * Forwards the item's identifying fields and the given status to the diff behaviour log.
	 */
	private static void writeDiffLog(DownloadItem downloadItem, String startStatus, Throwable e) {
		DynamicReleaseBehaveLogger.writeDiffLog(downloadItem.bizType, downloadItem.resId, downloadItem.resVersion, downloadItem.resStatus, startStatus, e);
	}

	/**
	 * Creates the parent directory if needed, then decodes and writes the whole payload. If the
	 * directory cannot be made, nothing is written. Bad Base64 or IO errors are only logged, and
	 * the caller's MD5 check catches a missing or partial file.
	 */
	private static void writeBase64ToFile(String base64, File file) {
		FileOutputStream stream = null;
		try {
			if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
				byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
				stream = new FileOutputStream(file);
				stream.write(bytes);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("DynamicRelease", e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					/* do nothing */
				}
			}
		}
	}

	private static boolean verifyFileMd5(String md5, final File file) {
		// True only when md5 is non-null, the file exists, and its digest matches ignoring case,
		// so an uppercase expected value matches a lowercase computed one. A null fileMD5
		// therefore never verifies.
		return !(md5 == null || file == null || !file.exists()) && md5.equalsIgnoreCase(Md5Verifier.genFileMd5sum(file));
	}

	/**
	 * Builds filesDir/<bizType lowercased>/<version>/<filename> and creates the version directory
	 * first. For example, bizType "BUNDLE" and version "1" give files/bundle/1/filename. Returns
	 * null for a null item or an empty filename.
	 */
	private File resolveTargetFile(DownloadItem downloadItem, String filename) {
		if (downloadItem == null || TextUtils.isEmpty(filename)) {
			return null;
		}
		File fileVer = new File(new File(context.getFilesDir(), downloadItem.bizType.toLowerCase()), downloadItem.version);
		if (!fileVer.exists()) {
			fileVer.mkdirs();
		}

		return new File(fileVer, filename);
	}


}
