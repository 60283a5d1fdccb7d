package app.imageupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config.HeaderConfig;
import app.flow.DataFlow;
import app.scan.ScreenState;
import app.upload.model.ExtractedStepUpData;
import app.upload.model.SessionConfig;
import app.upload.model.SessionData;
import app.upload.model.StartSessionRequest;
import app.upload.model.UpdateStatusRequest;
import app.upload.model.UploadImage;
import app.upload.model.UploadResult;
import app.upload.model.UploadStatus;
import app.upload.repository.StepUpRepository;
import app.upload.repository.UploadRepository;
import capture.server.CaptureServer;
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse;
import com.quanenix.product.sdk.feature.selfie.model.ScanType;
import com.scanner.utils.BitmapCodec;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scan.Frames;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CaptureSessionTest {
    private final CaptureServer server = new CaptureServer();
    private final StepUpRepository stepUp = StepUpRepository.Companion.create(server.baseUrl());
    private final UploadRepository uploads = UploadRepository.Companion.create(server.baseUrl());

    public CaptureSessionTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private ApiResult<DataFlow> start(String documentType, boolean selfie) throws Exception {
        StartSessionRequest request = new StartSessionRequest(new SessionData(), 1, new SessionConfig(documentType, selfie));
        StartSessionUseCase useCase = new StartSessionUseCase(stepUp, request);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> useCase.start(continuation));
    }

    private ApiResponse updateStatus(List<String> referenceIds) throws Exception {
        UpdateStatusUseCase useCase = new UpdateStatusUseCase(stepUp, new UpdateStatusRequest("UPLOAD_COMPLETE", new ExtractedStepUpData(referenceIds)));
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> useCase.updateStatus(continuation));
    }

    @Test
    public void startsTheFlowFromItsConfiguration() throws Exception {
        ApiResult<DataFlow> misspelt = start("LICENCE", true);
        ApiResult<DataFlow> licence = start("LICENSE", true);
        ApiResult<DataFlow> passport = start("PASSPORT", false);

        ApiResponse refusal = ((ApiResult.ApiResponseWrapper) misspelt).getApiResponse();
        assertEquals(4001, refusal.getStatusCode());
        assertEquals("unknown_document_type", refusal.getStatusMsg());
        assertEquals(400, refusal.getHttpCode());
        DataFlow flow = ((ApiResult.Success<DataFlow>) licence).getValue();
        assertEquals(3, flow.getScreenSequence().size());
        assertEquals(ScanType.LICENSE_FRONT, flow.getScreenSequence().get(0).getScanType());
        assertEquals(ScanType.LICENSE_BACK, flow.getScreenSequence().get(1).getScanType());
        assertEquals(ScanType.SELFIE, flow.getScreenSequence().get(2).getScanType());
        assertEquals(ScreenState.INCOMPLETE, flow.getScreenSequence().get(2).getState());
        DataFlow passportFlow = ((ApiResult.Success<DataFlow>) passport).getValue();
        assertEquals(1, passportFlow.getScreenSequence().size());
        assertEquals(ScanType.PASSPORT, passportFlow.getScreenSequence().get(0).getScanType());
    }

    @Test
    public void uploadsTheImagesAndReadsTheStatusBack() throws Exception {
        start("LICENSE", false);
        List<String> referenceIds = new ArrayList<>();
        List<ApiResponse> errors = new ArrayList<>();
        UploadListener listener = new UploadListener() {
            @Override public void onUploadSuccess(UploadImage image, UploadResult result, int code) { referenceIds.add(result.getReferenceId()); }
            @Override public void onUploadError(UploadImage image, ApiResponse response) { errors.add(response); }
        };
        UploadImage front = upload("LICENSE_FRONT", listener);

        ApiResponse early = updateStatus(referenceIds);
        UploadImage back = upload("LICENSE_BACK", listener);
        ApiResponse done = updateStatus(referenceIds);

        assertTrue(errors.isEmpty());
        assertEquals(UploadStatus.SUCCESS, front.getUploadStatus());
        assertEquals(UploadStatus.SUCCESS, back.getUploadStatus());
        assertEquals(null, back.getDocumentBody());
        assertEquals(4003, early.getStatusCode());
        assertEquals("missing_images", early.getStatusMsg());
        assertEquals(0, done.getStatusCode());
        CaptureServer.Session session = server.sessions.get(HeaderConfig.INSTANCE.step());
        assertEquals(Arrays.asList("LICENSE_FRONT", "LICENSE_BACK"), new ArrayList<>(session.images.keySet()));
        assertEquals("UPLOAD_COMPLETE", session.status);
    }

    private UploadImage upload(String screen, UploadListener listener) throws Exception {
        byte[] jpeg = BitmapCodec.encodeJpeg(Frames.card(40, 110, 200, 210), 90);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", screen + ".jpg",
                RequestBody.create(jpeg, MediaType.get("image/jpeg")));
        UploadImage image = new UploadImage(file, UploadStatus.PENDING);
        ImageUploadRequest request = new ImageUploadRequest(
                app.scan.HeaderProvider.INSTANCE.getStepHeader(HeaderConfig.INSTANCE.step()), "api/documents",
                RequestBody.create(screen, MediaType.get("text/plain")), RequestBody.create("consent-1", MediaType.get("text/plain")),
                uploads, image);
        UploadLauncher launcher = new UploadLauncher(request, listener);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> launcher.launch(continuation));
        return image;
    }
}
