package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import app.di.AppDependencyGraph;
import com.lanlazo.renbedex.capture.FrameCamera;
import com.quanenix.product.sdk.feature.selfie.model.ScanType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import ui.constraint.guidingbox.DocumentFailureReason;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class FrameScannerTest {
    private final AppDependencyGraph graph = new AppDependencyGraph(RuntimeEnvironment.getApplication());
    private final List<ScannedData> scanned = new ArrayList<>();
    private final List<ScanError> refused = new ArrayList<>();
    private final ScanCallback2 callback = new ScanCallback2() {
        @Override public void onError(ScanError scanError) { refused.add(scanError); }
        @Override public void onSuccess(ScannedData scannedData) { scanned.add(scannedData); }
    };

    private Screen screen(int index, ScanType scanType) {
        Screen screen = new Screen(index, ScreenState.INCOMPLETE, scanType);
        FrameCamera camera = new FrameCamera();
        camera.addFrameHandler(new FrameScanner(graph, screen, callback));
        cameras.add(camera);
        return screen;
    }

    private final List<FrameCamera> cameras = new ArrayList<>();

    @Test
    public void capturesFrontBackAndSelfieFromFrames() {
        Screen front = screen(0, ScanType.LICENSE_FRONT);
        Screen back = screen(1, ScanType.LICENSE_BACK);
        Screen selfie = screen(2, ScanType.SELFIE);

        cameras.get(0).preview(Frames.table());
        cameras.get(0).preview(Frames.card(40, 110, 200, 210));
        cameras.get(1).preview(Frames.card(30, 100, 210, 215));
        cameras.get(2).takePicture(Frames.face());

        assertEquals(1, refused.size());
        assertEquals(DocumentFailureReason.DOCUMENT_NOT_FOUND, refused.get(0).getReason());
        assertEquals(3, scanned.size());
        assertEquals(ScanType.LICENSE_FRONT, scanned.get(0).getScanType());
        assertEquals(ScanType.LICENSE_BACK, scanned.get(1).getScanType());
        assertEquals(ScanType.SELFIE, scanned.get(2).getScanType());
        assertEquals(ScreenState.COMPLETE, front.getState());
        assertEquals(ScreenState.COMPLETE, back.getState());
        assertEquals(ScreenState.COMPLETE, selfie.getState());
        assertTrue(scanned.get(0).getBitmap().getWidth() > scanned.get(0).getBitmap().getHeight());
    }

    @Test
    public void glareBlurAndDarknessRefuseTheFrameWithTheirReason() {
        Screen front = screen(0, ScanType.LICENSE_FRONT);

        cameras.get(0).preview(Frames.glare());
        cameras.get(0).preview(Frames.blurred());
        cameras.get(0).preview(Frames.frame(Color.BLACK));

        assertEquals(3, refused.size());
        assertEquals(DocumentFailureReason.GLARE, refused.get(0).getReason());
        assertEquals(DocumentFailureReason.BLUR, refused.get(1).getReason());
        assertEquals(DocumentFailureReason.LOW_LIGHT, refused.get(2).getReason());
        assertTrue(scanned.isEmpty());
        assertEquals(ScreenState.INCOMPLETE, front.getState());
    }
}
