package unnamed;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;

import kotlin.jvm.functions.Function1;

/**
 * Decodes QR codes in the camera frames of the QR scanner and hands each text found to onScanned.
 * Only the luminance plane is read: a QR code needs no colour.
 */
public final class QrCodeAnalyzer implements ImageAnalysis.Analyzer {
    private final Function1 onScanned;
    private final MultiFormatReader reader = new MultiFormatReader();

    public QrCodeAnalyzer(Function1 onScanned) {
        this.onScanned = onScanned;
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
    }

    @Override
    public void analyze(ImageProxy image) {
        try {
            ImageProxy.PlaneProxy luminance = image.getPlanes()[0];
            ByteBuffer buffer = luminance.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            // The row stride can exceed the width, so the data is read as rowStride-wide rows.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, luminance.getRowStride(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            onScanned.invoke(result.getText());
        } catch (NotFoundException e) {
            // No QR code in this frame
        } finally {
            // The camera delivers the next frame only after this one is closed.
            image.close();
        }
    }
}
