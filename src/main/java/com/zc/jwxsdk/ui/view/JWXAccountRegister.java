/*
 * Shows a quick-register form prefilled with random credentials, checks the agreement box and the
 * account and password rules, then sends them through JWXApiService.accountRegister. On success
 * the result goes to the SDK manager and the pair is stored through AccountDao. When a successful
 * request completes, the view captures itself as a bitmap on the disk-IO executor, writes a PNG
 * into the app's external Pictures/jwx_game folder and registers it with MediaStore, then calls
 * finishActivity. On failure the button is re-enabled, the login callback is told and fresh random
 * credentials are filled in. Every toast is posted to the main thread, so the background save can
 * report its outcome.
 */
package com.zc.jwxsdk.ui.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.jwxsdk.SdkFlags;
import com.zc.jwxsdk.db.AccountDao;
import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.RandomStrings;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.ToastUtils;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * @Description: 账号注册
 */
@Content("jwx_view_account_register")
public class JWXAccountRegister extends CustomFrameLayout {
    @ViewField("sdk_btn_accountRegister")
    Button btnRegister;
    @ViewField("sdk_et_registerAccount")
    EditText etRegAccount;
    @ViewField("sdk_et_registerPwd")
    EditText etRegPwd;
    @ViewField("sdk_tv_titleTxt")
    TextView tvTitle;
    @ViewField("sdk_tv_backLogin")
    TextView tvBack;
    @ViewField("sdk_cb_isAgreed")
    CheckBox cbIsAgreed;
    @ViewField("sdk_tv_protocols")
    TextView tvProtocols;

    /**
     * Set only in onSuccess and read in onRequestComplete, so the screenshot and finishActivity
     * follow only a successful request; nothing here ever resets it to false.
     */
    boolean isRegisterSuccess;

    public JWXAccountRegister(Context context) {
        super(context);
    }


    public JWXAccountRegister(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public JWXAccountRegister(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initView() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvProtocols.getText().toString());
        // The two spans cover characters 6–11 and 13–18 of the layout's protocol text (end index
        // exclusive) and are tagged 1 and 2; if that text changes length, these offsets must move
        // with it, or setSpan throws for an index past the end.
        ssb.setSpan(new ClickSpan(getContext(), 1), 6, 12, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickSpan(getContext(), 2), 13, 19, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProtocols.setText(ssb);
        //处理点击事件和点击高亮
        tvProtocols.setMovementMethod(LinkMovementMethod.getInstance());
        // Without LinkMovementMethod the spans get no clicks; the transparent highlight hides the
        // tap background.
        tvProtocols.setHighlightColor(Color.TRANSPARENT);
        String titleText = getContext().getString(ResourceUtils.getResourceId("string", "jwx_username_register"));
        tvTitle.setText(titleText);
        // Both fields start with independent RandomStrings values, and select-all on focus lets
        // the user replace the account in one step.
        randomAccount();
        randomPwd();
        etRegAccount.setSelectAllOnFocus(true);
    }

    public void randomAccount(){
        String randAccount = RandomStrings.randomString();
        etRegAccount.setText(randAccount);
    }

    public void randomPwd(){
        String randomPwd = RandomStrings.randomString();
        etRegPwd.setText(randomPwd);
    }

    /**
     * 返回登录页面
     */
    @Click("sdk_tv_backLogin")
    private void backLogin(View view) {
        // Hiding this view also runs the setVisibility override below before the activity's login
        // main view is shown.
        setVisibility(GONE);
        getUserActivity().getLoginMainView().setVisibility(VISIBLE);
    }

    /**
     * 快速注册
     */
    @Click("sdk_btn_accountRegister")
    private void register(View btnRegisterView) {
        String account = etRegAccount.getText().toString().trim();
        String pwd = etRegPwd.getText().toString().trim();
        // Checks run in this order and stop at the first failure: registration switch, agreement
        // box, account pattern, password pattern, password equal to account.
        if (SdkFlags.registerDisabled == 1) {
            showToast("当前游戏已禁止注册账号");
            return;
        }
        if (!cbIsAgreed.isChecked()) {
            showToast("请阅读并同意相关政策条款");
            return;
        }
        // Account must be 8–16 letters and digits with at least one of each: "abc12345" passes,
        // "abcdefgh" fails the digit lookahead, "ab1" fails the length.
        if (!account.matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{8,16}$")) {
            showToast("账号只能由8至16位字母+数字组成");
            return;
        }
        // 密码长度8-16位，必须是字母+数字，特殊字符选填
        if (!pwd.matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9\\W_]{8,16}$")) {
            showToast("密码只能由8至16位字母+数字组成");
            return;
        }
        if (pwd.equals(account)) {
            showToast("为了您的账号安全，密码不能和账号相同");
            return;
        }

        // Only onFailure re-enables the button, so after a success it stays disabled.
        btnRegisterView.setEnabled(false);
        JWXApiService.getInstance()
                .accountRegister(account, pwd)
                .subscribe(new JWXBaseObserver<UserResult>() {
                    @Override
                    public void onRequestComplete() {
                        Logger.debug("threadName === " + Thread.currentThread().getName());
                        if (isRegisterSuccess) {
                            //保存游戏截图到相册
                            savePicToAlbum(JWXAccountRegister.this);
                            finishActivity();
                        }
                    }

                    @Override
                    public void onSuccess(UserResult userResult) {
                        Logger.debug("userResult = " + userResult);
                        // The manager handles the login result first, the credentials are then
                        // saved locally, and the flag set last is what lets onRequestComplete
                        // start the save.
                        SdkInstanceHolder.manager.handleLoginResult(userResult);
                        AccountDao accountDao = AccountDao.getInstance(getContext());
                        accountDao.saveAccount(account, pwd);
                        isRegisterSuccess = true;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        btnRegisterView.setEnabled(true);
                        SdkInstanceHolder.manager.loginCallback.onLoginFailed(code, msg);
                        //注册失败之后重新随机生成账户名和密码
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                randomAccount();
                                randomPwd();
                            }
                        });
                    }
                });
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs on every visibility change, hides included: empty fields get random values, and the
        // agreement box is reset from the stored "is_check" preference (false if absent), which
        // the fast-login view sets to false when switching accounts.
        if (TextUtils.isEmpty(etRegAccount.getText())) {
            randomAccount();
        }
        if (TextUtils.isEmpty(etRegPwd.getText())) {
            randomPwd();
        }
        cbIsAgreed.setChecked((Boolean) LocalStoreHolder.store.prefs.get("is_check", false));
    }


    private void showToast(String msg) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getContext(), msg);
            }
        };
        // Posting to the main-thread handler lets callers on the disk-IO executor show toasts.
        AppExecutors.INSTANCE.mainThread.handler.post(task);
    }

    /**
     * 把UI层的View转换成图片bitmap
     */
    private Bitmap drawViewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out has zero size and createBitmap would throw, so null
        // reports the failure to the caller.
        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 绘制背景
        if (view.getBackground() != null) {
            // The background is painted first, then the view itself on top, into an ARGB_8888
            // bitmap the size of the view.
            view.getBackground().draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 保存游戏截图到相册 （先在子线程把view转换成图片再保存，避免阻塞主UI线程）
     */
    private void savePicToAlbum(View view) {
        // The drawing cache is built here on the calling thread; the executor task only copies it.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        view.buildDrawingCache();
        AppExecutors.INSTANCE.diskIo.executor.execute(() -> {
            // 优先尝试传统方式
            Bitmap bitmap = null;
            try {
                // Copies the cached bitmap so the cache can be destroyed separately; if
                // getDrawingCache gives null or the copy throws, the manual draw is used instead.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
            } catch (Exception e) {
                // 备用方法：view转换为图片
                bitmap = drawViewToBitmap(view);
            }
            
            // Both capture methods failed, so the cache is released before returning.
            if (bitmap == null) {
                view.destroyDrawingCache();
                showToast("获取截图失败");
                return;
            }

            boolean isSaveSuccess = false;
            File file = null;
            try {
                // Success needs a returned file that exists; an exception from saving or notifying
                // leaves isSaveSuccess false.
                file = saveBitmapToLocal(getContext(), bitmap);
                boolean isFileSaved = file != null && file.exists();
                if (isFileSaved) {
                    // 兼容Android 10+的媒体库通知方式
                    notifyMediaStore(getContext(), file);
                }
                isSaveSuccess = isFileSaved;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 确保bitmap被回收
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The bitmap is recycled whether or not saving worked, so it must not be used
                    // after this block.
                    bitmap.recycle();
                }
            }

            if (isSaveSuccess) {
                showToast("已保存到应用相册");
            } else {
                showToast("保存相册显示失败");
                // The file is non-null here only when saveBitmapToLocal returned it and a later
                // step threw, so its path is reported after the failure toast.
                if (file != null) {
                    showToast("已保存到：" + file.getAbsolutePath());
                }
            }
            view.destroyDrawingCache(); // 释放缓存资源
        });
    }

    


    /**
     * 保存Bitmap到应用专属目录（兼容scoped storage）
     * 
     * @param context 上下文
     * @param bitmap 要保存的Bitmap
     * @return 保存的文件，失败返回null
     */
    private File saveBitmapToLocal(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        
        // 使用应用私有目录（兼容scoped storage）
        File saveDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "jwx_game");
        // A missing folder that mkdirs cannot create ends the save with null.
        if (!saveDir.exists() && !saveDir.mkdirs()) {
            return null;
        }

        // 生成唯一文件名（用时间戳避免冲突）
        String fileName = System.currentTimeMillis() + ".png";
        // The name is the current epoch milliseconds plus ".png", for example 1700000000000.png.
        File file = new File(saveDir, fileName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Logger.debug("threadName === " + Thread.currentThread().getName());
            // PNG is lossless, so the quality value 100 has no effect; a false return deletes the
            // file and falls through to null.
            boolean isCompressSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (isCompressSuccess) {
                out.flush();
                return file;
            } else {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 失败时删除不完整文件
            if (file.exists()) {
                file.delete();
            }
        } finally {
            if (out != null) {
                try {
                    // Runs on every path, including after the file has been returned.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 通知媒体库有新文件（兼容Android 10+的scoped storage）
     * 
     * @param context 上下文
     * @param file 保存的文件
     */
    private void notifyMediaStore(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        
        // 设置文件信息
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.SIZE, file.length());
        
        // From Android 10 the image is copied into a new MediaStore row under Pictures/jwx_game
        // marked pending, so other apps ignore it until IS_PENDING goes back to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10及以上版本：使用新的MediaStore API
            values.put(MediaStore.Images.Media.RELATIVE_PATH, 
                    Environment.DIRECTORY_PICTURES + "/jwx_game");
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // 写入文件内容
                try (OutputStream out = resolver.openOutputStream(uri);
                     FileInputStream in = new FileInputStream(file)) {
                    // Copies 1024 bytes at a time until read returns -1.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    
                    // 标记文件已完成
                    values.clear();
                    // Clearing values first means the update changes only IS_PENDING.
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(uri, values, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // 失败时删除无效记录
                    resolver.delete(uri, null, null);
                }
            }
        } else {
            // Android 9及以下版本：使用传统方式
            Logger.debug("file_path = " + file);
            // Before Android 10 the row points at the file's own path through DATA, and scanFile
            // also asks the media scanner to index it.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            
            // 兼容老版本的媒体扫描
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{file.getAbsolutePath()},
                    new String[]{"image/png"},
                    null
            );
        }
    }
}
