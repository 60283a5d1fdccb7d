package scan.document.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import app.di.AppDependencyGraph;
import app.scan.Frames;
import com.quanenix.product.sdk.feature.selfie.model.CaptureType;
import com.quanenix.product.sdk.feature.selfie.model.ScanType;
import com.quanenix.sdk.capture.scan.document.model.DocumentScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import ui.constraint.guidingbox.DocumentFailureReason;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class DocumentScanProcessorTest {
    private final DocumentScanProcessor processor =
            new DocumentScanProcessor(new AppDependencyGraph(RuntimeEnvironment.getApplication()), ScanType.LICENSE_FRONT);

    private static void assertCorner(List<Float> corners, int corner, float x, float y) {
        assertEquals(x, corners.get(corner * 3), 4f);
        assertEquals(y, corners.get(corner * 3 + 1), 4f);
    }

    @Test
    public void cropsLyingAndStandingCardsToTheirCorners() {
        DocumentScanResult lying = processor.processCapture(Frames.card(40, 110, 200, 210), CaptureType.AUTO);
        DocumentScanResult standing = processor.processCapture(Frames.card(70, 80, 170, 240), CaptureType.AUTO);

        assertTrue(lying.getDetectionResult().isUsable());
        List<Float> corners = lying.getDetectionResult().getCorners();
        assertCorner(corners, 0, 40, 110);
        assertCorner(corners, 2, 200, 210);
        Bitmap crop = lying.getOutputBitmap();
        assertEquals(1.6f, (float) crop.getWidth() / crop.getHeight(), 0.15f);
        assertEquals(Frames.CARD, crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 8));

        assertTrue(standing.getDetectionResult().isUsable());
        List<Float> standingCorners = standing.getDetectionResult().getCorners();
        assertCorner(standingCorners, 0, 70, 80);
        assertCorner(standingCorners, 2, 170, 240);
        Bitmap turned = standing.getOutputBitmap();
        assertEquals(1.6f, (float) turned.getWidth() / turned.getHeight(), 0.15f);
    }

    @Test
    public void aCardFillingTheFrameIsTooClose() {
        DocumentScanResult close = processor.processCapture(Frames.card(5, 60, 235, 250), CaptureType.AUTO);

        assertFalse(close.getDetectionResult().isUsable());
        assertEquals(DocumentFailureReason.DOCUMENT_TOO_CLOSE, close.getDetectionResult().getDocumentFailureReason());
        assertNull(close.getOutputBitmap());
    }
}
