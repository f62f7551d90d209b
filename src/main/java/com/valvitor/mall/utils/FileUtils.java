/*
 * Provides storage directories, multipart request parts and image compression for the rest of the
 * app. The directory getters use external app storage when it is mounted or not removable, fall
 * back to internal storage otherwise, and create the directory before returning its absolute path.
 * DownFileUtils uses the Pictures, Movies and music cache getters as download targets. The
 * multipart helpers wrap strings and files as OkHttp bodies, and commPressPic runs Luban
 * compression off the main thread and hands the result to a FileSuccessListener.
 */
package com.valvitor.mall.utils;

import android.content.Context;
import android.os.Environment;

import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.utils.inter.FileSuccessListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class FileUtils {
    private static FileUtils fileUtils;
    public static String DownAppDirs = "downAppDirs";//下载APP地址路径
    public static String LOCALIMAGES = "imgs";//本地图片目录

    private FileUtils() {
    }

    /**
     * Lazily creates the one instance; with the constructor private, this is the only way to
     * obtain it.
     */
    public static FileUtils getInstance() {
        if (fileUtils == null) {
            fileUtils = new FileUtils();
        }
        return fileUtils;
    }

    //创建文本表单字段
    public MultipartBody.Part toRequestBodyOfText(String imageKey, String imagePath) {
        // Builds a plain form field whose name is the first argument and whose value is the second
        // string as given; no file is read.
        return MultipartBody.Part.createFormData(imageKey, imagePath);
    }


    /**
     * Wraps the string as a text/plain request body.
     */
    public RequestBody toRequestBodyOfText(String param) {
        return RequestBody.create(
                MediaType.parse("text/plain"), param);
    }


    public MultipartBody.Part toRequestBodyOfImage(String key, File img) {
        //创建图片body对象
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), img);
        // The part's filename is img.getName(), so only the last path element is sent, and the
        // file's bytes become the body.
        return MultipartBody.Part.createFormData(key, img.getName(), requestBody);
    }

    public List<MultipartBody.Part> filesToMultipartBodyParts(String key, List<File> files) {
        // Yields one part per file, all under the same key, in list order; an empty list gives an
        // empty list.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            // 创建文件body对象
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // 封装 多个的 图片的请求参数
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 从SD卡中删除制定的文件
     */
    public boolean removeFileFromSDCard(String filePath) {
        // Returns true when the file existed and delete was called, and false when nothing exists
        // at the path.
        File file = new File(filePath);
        if (file.exists()) {
            try {
                file.delete();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 压缩图片
     */
    public Disposable commPressPic(List<String> list, final FileSuccessListener fileSuccessListener) {
        // Luban compression runs on the io scheduler, and the result is delivered on the main
        // thread. The listener is called only when it is non-null and at least one file came back;
        // a failed compression, such as a missing picture, calls nothing. Disposing the returned
        // handle stops delivery.
        return Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> list) throws Exception {
                        // get() compresses synchronously on the io thread, using the application
                        // context, and returns the compressed files.
                        return Luban.with(SPMobileApplication.getInstance()).load(list).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        //Android图片压缩框架：Luban(鲁班)的使用
                        if (files.size() > 0) {
                            if (fileSuccessListener != null) {
                                fileSuccessListener.successResult(files);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        // new File(null) throws NullPointerException, which the catch turns into false, as it does
        // for any other exception from the check.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 存储到/storage/emulated/0/Android/data/包名/files/
     */
    public String saveDownAppToSDcarPrivateFiles(Context context) {
        String dirPath;
        // Uses the app-specific external directory when external storage is mounted or built in,
        // otherwise the internal files directory plus "/downAppDirs"; either way the directory is
        // created if missing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File file = context.getExternalFilesDir(DownAppDirs);
            if (!file.exists()) {
                file.mkdirs();
            }
            dirPath = file.getAbsolutePath();
        } else {
            String cachePath = context.getFilesDir().getAbsolutePath() + "/" + DownAppDirs;
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            dirPath = file.getAbsolutePath();
        }
        return dirPath;
    }

    public String getDiskImagePicCacheDir() {
        return getDiskCacheDir(SPMobileApplication.getInstance(), "/cqshopimages");
    }

    public String getDiskMusicCacheDir() {
        return getDiskCacheDir(SPMobileApplication.getInstance(), "/cqshopmusic");
    }

    public String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // Callers pass names that begin with '/', so the joined text holds "//"; java.io.File
            // normalizes that away, and the returned path then gets one trailing '/'. For example,
            // a cache dir of /c with "/cqshopmusic" returns "/c/cqshopmusic/".
            cachePath = context.getExternalCacheDir().getPath() + "/" + uniqueName;
        } else {
            cachePath = context.getCacheDir().getPath() + "/" + uniqueName;
        }
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/";
    }

    /**
     * The parameter shadows the static LOCALIMAGES field. Unlike getDiskCacheDir, the result has
     * no trailing '/'.
     */
    public String getDiskFileDir(Context context, String LOCALIMAGES) {
        String filePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File dir = context.getExternalFilesDir(LOCALIMAGES);
            filePath = dir.getAbsolutePath();
        } else {
            filePath = context.getFilesDir().getPath() + "/" + LOCALIMAGES;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getDIRECTORY_PICTURESDir() {
        // The public, shared Pictures directory on external storage, not an app-specific one,
        // created if missing.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getLOCALIMAGES(Context context) {
        return getDiskFileDir(context, LOCALIMAGES);
    }

    public String getDIRECTORY_MOVIESDir() {
        // The public, shared Movies directory, created if missing, as with Pictures above.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
