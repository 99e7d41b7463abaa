package unnamed;

import android.util.Log;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

/**
 * Runs once the camera provider of the QR scanner is ready: binds the back camera's preview to
 * the view and an analysis that hands each decoded QR text to onScanned, then marks the scanner
 * initialised. kind 2 is the only form the code builds.
 */
public final class BindListener implements Runnable {
    private static final String TAG = "QrScanner";

    public final ListenableFuture providerFuture;
    public final LifecycleOwner lifecycleOwner;
    public final PreviewView previewView;
    public final ExecutorService analysisExecutor;
    public final Function1 onScanned;
    public final MutableState isInitialized;
    public final int kind;

    public BindListener(ListenableFuture providerFuture, LifecycleOwner lifecycleOwner, PreviewView previewView,
            ExecutorService analysisExecutor, Function1 onScanned, MutableState isInitialized, int kind) {
        this.providerFuture = providerFuture;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
        this.analysisExecutor = analysisExecutor;
        this.onScanned = onScanned;
        this.isInitialized = isInitialized;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            ProcessCameraProvider provider = (ProcessCameraProvider) providerFuture.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            // Frames that arrive while one is being decoded are dropped, not queued.
            ImageAnalysis analysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();
            analysis.setAnalyzer(analysisExecutor, new QrCodeAnalyzer(onScanned));
            provider.unbindAll();
            provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            isInitialized.setValue(true);
        } catch (Exception e) {
            Log.e(TAG, "Camera binding failed", e);
        }
    }
}
