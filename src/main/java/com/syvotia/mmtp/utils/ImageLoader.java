/*
 * Static helpers that hand image requests to Glide, either straight into an ImageView or, in
 * loadAsBitmap, as a Bitmap fetched synchronously. Network loads wrap the address in a GlideUrl
 * that carries a "token" header, read from Account.token at call time. Some overloads use the
 * address as given. Others first pass it through url(), which prepends the server file path, and
 * register a progress listener in ImageProgressInterceptor under that full address, removing it
 * once the resource is ready. Corner radii are mostly given in dp and converted with
 * DeviceUtils.dp2px before Glide sees them.
 */
package com.syvotia.mmtp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.network.interceptor.ImageProgressInterceptor;
import com.syvotia.mmtp.network.progress.ProgressListener;

import java.util.concurrent.ExecutionException;

public class ImageLoader {


    
    /**
     * 设置为圆角
     * @param context
     * @param urlImg
     * @param iv_head_icon
     * @param round
     */
    public static void loadImage(Context context, String urlImg, ImageView iv_head_icon, int round,int holder_person,int holder_person_radio) {
        // A null or empty address returns at once and leaves the view showing whatever it had,
        // with no placeholder set.
        if (TextUtils.isEmpty(urlImg)) {
            return;
        }
        // urlImg is used as a complete address here; it is not passed through url().
        GlideUrl glideUrl = new GlideUrl(urlImg, new LazyHeaders.Builder()
                .addHeader("token", Account.token)
                .build());
        // With disk caching off, every call fetches again. CenterCrop runs before RoundedCorners,
        // so the corners are cut from the already cropped image. holder_person shows while loading
        // and holder_person_radio on failure.
        Glide.with(context).load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dp2px(round))))
                .placeholder(holder_person)
                .error(holder_person_radio)
                .into(iv_head_icon);
    }
    
    /**
     * 设置为圆角
     * @param context
     * @param urlImg
     * @param iv_head_icon
     * @param round
     */
    public static void loadImage(Context context, String urlImg,final ImageView iv_head_icon, int round) {
        if (TextUtils.isEmpty(urlImg)) {
            return;
        }
        // urlImg is only the file part, so "a.png" becomes AppConfig.baseIp() +
        // "api/user/file/getFile/a.png".
        final String url = url(urlImg);
        // The listener is keyed by the full address, the same string that onResourceReady later
        // passes to removeListener, so both must use this url value.
        registerListener(context,url);
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("token", Account.token)
                .build());
        // No placeholder or error image is set in this overload, and results are cached on disk.
        Glide.with(context).load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dp2px(round))))

                .into(new ImageViewTarget<Drawable>(iv_head_icon) {
            @Override
            protected void setResource(Drawable resource) {
                view.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The super call runs first, so the base target shows the resource before the
                // progress entry is dropped.
                super.onResourceReady(resource, transition);
                removeListener(url);
            }
        });
    }
    
    /**
     * 注册监听
     * @param context
     * @param url
     */
    private static void registerListener(Context context,String url){
        // onProgress is empty, so registering only places an entry under url in
        // ImageProgressInterceptor; context is not used.
        ImageProgressInterceptor.addListener(url, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }
        });

    }
    
    /**
     * 删除注册的监听
     * @param url
     */
    private static void removeListener(String url){
        ImageProgressInterceptor.removeListener(url);
    }


    /**
     * 设置为圆角
     * @param urlImg
     * @param iv_head_icon
     * @param round
     */
    public static void loadImage(Context context, String urlImg,final ImageView iv_head_icon, int round,int holder_person) {
        if (TextUtils.isEmpty(urlImg)) {
            return;
        }
        // Same flow as the overload above, plus holder_person serving as both the loading and the
        // failure image.
        final String url = url(urlImg);
        registerListener(context,url);
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("token", Account.token)
                .build());
        Glide.with(context).load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),new RoundedCorners(DeviceUtils.dp2px(round))))
                .placeholder(holder_person)
                .error(holder_person)
                .into(new ImageViewTarget<Drawable>(iv_head_icon) {
            @Override
            protected void setResource(Drawable resource) {
                view.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                removeListener(url);
            }
        });
    }

    /**
     * 设置为圆角
     * @param urlImg
     * @param iv_head_icon
     * @param round 圆角
     */
    public static void loadImage(Context context, String urlImg, int targetWidth,int targetHeight,final ImageView iv_head_icon, int round) {
        if (TextUtils.isEmpty(urlImg)) {
            return;
        }

        // urlImg is expanded by url(), and its progress entry is registered under the result, as
        // in the overloads above.
        final String url = url(urlImg);
        registerListener(context,url);

        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("token", Account.token)
                .build());
        // targetWidth and targetHeight are in dp and converted to pixels. override fixes the
        // decoded size before fitCenter and the rounded corners are applied.
        Glide.with(context).load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions()
                        .override(DeviceUtils.dp2px(targetWidth),DeviceUtils.dp2px(targetHeight))
                        .fitCenter()
                        .transform(new RoundedCorners(DeviceUtils.dp2px(round))))
                .into(new ImageViewTarget<Drawable>(iv_head_icon) {
                    @Override
                    protected void setResource(Drawable resource) {
                        view.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        removeListener(url);
                    }
                });
    }

    /**
     * 设置为圆角，加载结束后隐藏进度条
     * @param urlImg
     * @param iv_head_icon
     * @param round 圆角大小
     * @param progressBar 进度条
     */
    public static void loadImageWithProgress(Context context, String urlImg, ImageView iv_head_icon, int round, final ProgressBar progressBar) {
        // Here urlImg is a full address and no progress entry is registered.
        if (TextUtils.isEmpty(urlImg)) {
            return;
        }
        GlideUrl glideUrl = new GlideUrl(urlImg, new LazyHeaders.Builder()
                .addHeader("token", Account.token)
                .build());
        Glide.with(context).load(glideUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),new RoundedCorners(round)))
                .into(iv_head_icon);
    }

    /**
     * 设置为圆角，并设置占位图
     * @param urlImg
     * @param iv_head_icon
     * @param round
     */
    public static void loadImageWithRadio(Context context, String urlImg, ImageView iv_head_icon, int round,int holder_person,int holder_person_radio) {
        if (TextUtils.isEmpty(urlImg)) {
            return;
        }
        GlideUrl glideUrl = new GlideUrl(urlImg, new LazyHeaders.Builder()
                .addHeader("token", Account.token)
                .build());
        // Same effect as the first overload: full address, no disk cache, with loading and error
        // placeholders.
        Glide.with(context).load(glideUrl)
                .placeholder(holder_person)
                .error(holder_person_radio)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dp2px(round))))
                .into(iv_head_icon);
    }


    /**
     * 设置为圆形
     * @param context
     * @param urlImg
     * @param iv_head_icon
     * @param holder_person
     * @param holder_person_radio
     */
    public static void loadCircleImage(Context context, String urlImg, ImageView iv_head_icon,int holder_person,int holder_person_radio) {
        // Delegates to the options overload with CircleCrop, so an empty address shows
        // holder_person_radio instead of doing nothing.
        loadImage(context, urlImg, iv_head_icon, holder_person, holder_person_radio, RequestOptions.bitmapTransform(new CircleCrop()));
    }

    /**
     * 设置图片，可以设置圆角以及水印等
     *
     * @param context
     * @param urlImg
     * @param iv_head_icon
     * @param holder_person 占位符
     * @param holder_person_radio 错误占位符
     * @param options 效果，如圆角
     */
    public static void loadImage(Context context, String urlImg, ImageView iv_head_icon, int holder_person, int holder_person_radio, BaseRequestOptions options) {
        // Unlike the other network loaders, an empty address puts the error image straight into
        // the view.
        if (TextUtils.isEmpty(urlImg)) {
            iv_head_icon.setImageResource(holder_person_radio);
            return;
        }
        GlideUrl glideUrl = new GlideUrl(urlImg, new LazyHeaders.Builder()
                .addHeader("token", Account.token)
                .build());

        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(glideUrl);
        // A null options value, as passed by setImage, skips apply, so only the cache and
        // placeholder settings below affect the request.
        if (options != null){
            drawableRequestBuilder = drawableRequestBuilder.apply(options);
        }

        // These calls come after apply(options), so they set cache and placeholders on top of
        // whatever options carried.
        drawableRequestBuilder
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(holder_person)
                .error(holder_person_radio)
                .into(iv_head_icon);
    }

    /**
     * 异步加载本地图片
     *
     * @param model
     * @param iv_head_icon
     * @param holder_person 占位符
     * @param holder_person_radio 错误占位符
     * @param round 圆角
     */
    public static void loadLocalImage(Context context, Object model, ImageView iv_head_icon, int round, int holder_person, int holder_person_radio) {

        // model may be anything Glide accepts, such as a file path, Uri or resource id. Disk
        // caching is off since the source is already local.
        Glide.with(context).load(model)
                .centerCrop()
                .placeholder(holder_person)
                .error(holder_person_radio)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dp2px(round))))
                .into(iv_head_icon);

    }

    /**
     * 异步加载本地图片
     *
     * @param model
     * @param iv_head_icon
     * @param round 圆角
     */
    public static void loadLocalImage(Context context, Object model, ImageView iv_head_icon, int round) {
        // skipMemoryCache(false) keeps the memory cache in use. No placeholder or error image is
        // given.
        Glide.with(context).load(model)
                .centerCrop()
                .skipMemoryCache(false)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dp2px(round))))
                .into(iv_head_icon);
    }


    /**
     * 异步加载本地图片,设置默认占位符
     *
     * @param model
     * @param iv_head_icon
     * @param holder_person 占位符
     * @param holder_person_radio 错误占位符
     */
    public static void loadLocalImage(Context context, Object model, ImageView iv_head_icon, int holder_person, int holder_person_radio) {
        // Crops to fill the view without rounding; the placeholders cover loading and failure.
        Glide.with(context).load(model)
                .centerCrop()
                .placeholder(holder_person)
                .error(holder_person_radio)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_head_icon);
    }

    /**
     * 设置本地图片
     *
     * @param context
     * @param res_id
     * @param iv_head_icon
     */
    public static void loadLocalImage(Context context, int res_id, ImageView iv_head_icon) {
        // res_id is a drawable resource, centre-cropped and not written to the disk cache.
        Glide.with(context).load(res_id)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_head_icon);
    }

    /**
     * 异步加载圆形图片，并且设置默认占位符
     *
     * @param model 地址
     * @param iv_head_icon 设置的imageView
     * @param holder_person 占位符
     * @param holder_person_radio 错误占位符
     */
    public static void loadCircleImage(Context context, Object model, ImageView iv_head_icon, int holder_person, int holder_person_radio) {
        // Circle-cropped with loading and error placeholders, and no disk cache.
        Glide.with(context).load(model)
                .centerCrop()
                .placeholder(holder_person)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(holder_person_radio)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_head_icon);
    }

    /**
     * Loads a full address with placeholders and no extra transformation, by passing null options
     * to the general overload.
     */
    public static void setImage(Context context, String urlImg, ImageView iv_head_icon, int holder_person, int holder_person_radio) {
        loadImage(context, urlImg, iv_head_icon, holder_person, holder_person_radio, null);
    }


    /**
     * Same as the three-argument version with no transformation.
     */
    public static Bitmap loadAsBitmap(Context context, Object model) {
        return loadAsBitmap(context, model, null);
    }

    /**
     * 同步加载，加载成bitmap
     *
     * @param context
     * @return
     */
    public static Bitmap loadAsBitmap(Context context, Object model, Transformation transformation) {
        // futureTarget.get() blocks until Glide finishes, so this must run off the main thread;
        // Glide rejects a blocking get() on the main thread. SaveBitmapUtils calls it from its
        // pool threads.
        try {
            // SIZE_ORIGINAL asks for the source's own pixel size rather than a view-fitted one.
            RequestOptions options = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            if (transformation != null) {
                // transform changes options in place, so its return value need not be kept.
                options.transform(transformation);
            }
            FutureTarget<Bitmap> futureTarget = Glide.with(context).asBitmap().load(model)
                    .apply(options)
                    .submit();
            return futureTarget.get();
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted load gives null, and callers must check for that.
            return null;
        }
    }

    /**
     * Returns false only when context is an Activity, or a ContextWrapper whose direct base is
     * one, that is finishing or destroyed. Only one level of wrapping is examined; any other
     * context, such as the application, gives true.
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * A null activity counts as destroyed.
     */
    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * @param urlEnd 后缀+参数
     * @return java.lang.String 完成的http url
     * <p>
     * 返回网络加载图片地址的url
     */
    public static String url(String urlEnd) {
        // Also logs the built address. The same string must be used for registering and removing
        // progress listeners.
        String url = AppConfig.baseIp() + "api/user/file/getFile/" + urlEnd;
        LogUtils.i("Glide Url:" + url);
        return url;
    }
}
