/*
 * Handles the download of one ad picture. Start, progress and error are only logged; on finish,
 * the ad's table row is updated to point at the file path given at construction.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AdPicDownloadListener implements DownLoadListener {
	final Commplatform outer;
    final AdShowModel adModel;
    final String filePath;

    AdPicDownloadListener(Commplatform commplatform, AdShowModel adShowModel, String filePath) {
        this.outer = commplatform;
        this.adModel = adShowModel;
        this.filePath = filePath;
    }

    public void onError(Object request, int errorCode, String message) {
        Logger.i("NdCommplatform", "down  onError code = " + errorCode + " message " + message);
    }

    public void onFinish(Object request, byte[] downloadBytes, int startPos) {
        Logger.i("NdCommplatform", "down  onFinish ");
        // A fresh model is filled rather than the captured one, so the caller's adModel keeps its
        // own filePath; the downloaded bytes and start position aren't used, and only the path is
        // stored.
        AdShowModel adShowModel = new AdShowModel();
        adShowModel.order = this.adModel.order;
        adShowModel.picUrl = this.adModel.picUrl;
        adShowModel.link = this.adModel.link;
        adShowModel.adType = this.adModel.adType;
        adShowModel.linkType = this.adModel.linkType;
        adShowModel.filePath = this.filePath;
        try {
            AdPicTableAdapter.update(Commplatform.appContext, adShowModel);
        } catch (Exception e) {
            Logger.e("NdCommplatform", "e = ", e);
        }
    }

    public void onProgress(Object request, int progress) {
        Logger.i("NdCommplatform", "down  onProgress percent = " + progress);
    }

    public void onStart() {
        Logger.i("NdCommplatform", "down  onStart ");
    }
}
