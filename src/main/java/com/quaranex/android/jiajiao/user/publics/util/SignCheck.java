/*
 * Compares the SHA-1 fingerprint of the app's own signing certificate with an expected value. The
 * constructor works out the fingerprint once. It takes the first signature PackageManager returns,
 * parses it as an X.509 certificate, hashes the encoded form and formats it as upper-case hex byte
 * pairs joined by colons. verifySignature compares the trimmed strings. showSignatureErrorDialog
 * shows a dialog that cannot be cancelled, whose only button exits the app.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignCheck {
    private Context appContext;
    private String actualSha1 = null;
    private String expectedSha1;

    public SignCheck(Context context, String sha1) {
        this.appContext = context;
        this.expectedSha1 = sha1;
        this.actualSha1 = this.computeSignatureSha1();
    }

    /**
     * Integer.toHexString sign-extends a byte, so -1 gives "ffffffff" and the last two characters
     * are kept, while 5 gives "5" and is padded to "05". Thus {10, -1} becomes "0A:FF", and an
     * empty array gives "".
     */
    private String toHexString(byte[] block) {
        StringBuilder buf = new StringBuilder(block.length * 2);
        for (int i = 0; i < block.length; i++) {
            String h = Integer.toHexString(block[i]);
            int l = h.length();
            if (l == 1) {
                h = "0" + h;
            }
            if (l > 2) {
                h = h.substring(l - 2, l);
            }
            buf.append(h.toUpperCase());
            if (i < (block.length - 1)) {
                buf.append(':');
            }
        }
        return (buf.toString());
    }

    /**
     * The comparison is exact and case-sensitive, so the expected value must use upper case and
     * colons. A null expected value is logged and yields false.
     */
    public boolean verifySignature() {
        boolean result = false;
        if (expectedSha1 != null) {
            actualSha1 = actualSha1.trim();
            expectedSha1 = expectedSha1.trim();
            if (actualSha1.equals(expectedSha1)) {
                result = true;
            }
        } else {
            LogUtils.logErrorRaw("SignCheck",
                    "未给定真实的签名 SHA-1 值");
        }
        return result;
    }

    /**
     * Returns "" when package info cannot be found, and null when hashing fails.
     */
    public String computeSignatureSha1() {
        // 获取包管理器
        PackageManager pm = appContext.getPackageManager();

        // 获取当前应用的包名
        String packageName = appContext.getPackageName();

        // 返回包括在包中的签名信息
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            // 获得包的所有内容信息类
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            return "";
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used; with several signers the later certificates are
        // ignored.
        Signature signature = signatures[0];

        // 将Signature转换为字节流
        byte[] certificateBytes = signature.toByteArray();

        InputStream input = new ByteArrayInputStream(certificateBytes);


        CertificateFactory certificateFactory = null;
        try {
            // 获得一个X.509标准的证书类对象
            certificateFactory = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }

        X509Certificate x509Cert = null;
        try {
            // 转换字节流为证书对象
            x509Cert = (X509Certificate) certificateFactory
                    .generateCertificate(input);
        } catch (Exception e) {

            e.printStackTrace();
        }

        String sha1 = null;
        try {
            // SHA1 摘要算法
            MessageDigest md = MessageDigest.getInstance("SHA1");

            // 证书的 SHA-1 摘要
            byte[] publicKey = md.digest(x509Cert.getEncoded());

            // byte 转为 String
            sha1 = toHexString(publicKey);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e1) {
            e1.printStackTrace();
        }

        return sha1;
    }

    /**
     * Because the dialog cannot be cancelled, the back key does not close it and the button, which
     * exits the app, is the only way out. The message ends with the download URL string resource.
     */
    public void showSignatureErrorDialog() {
        new AlertDialog.Builder(appContext).setTitle("签名校验失败")
                .setMessage("存在签名异常，请在官方下载最新的APP！".concat(appContext.getString(R.string.url_apk_download)))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        App.getInstance().exitApp();
                    }
                }).show();
    }
}
