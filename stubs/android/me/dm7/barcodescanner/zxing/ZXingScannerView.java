// Stand-in for dm7's ZXingScannerView: decodes android.hardware.Camera preview frames with zxing core.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Shows no preview surface or viewfinder, unlike dm7's view.
 */
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private Camera mCamera;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Opens the camera on the calling thread, while dm7's view opens it on a background handler
     * thread.
     */
    public void startCamera() {
        mCamera = Camera.open();
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    public void stopCamera() {
        if (mCamera == null) return;
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mResultHandler == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            final Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            final ResultHandler handler = mResultHandler;
            mResultHandler = null;
            new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        }
    }
}
