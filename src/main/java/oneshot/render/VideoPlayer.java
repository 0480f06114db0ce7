package oneshot.render;

import android.content.Context;
import android.media.MediaCodec;

import app.host.KFramePlayer;
import app.host.PlayerCallback;
import app.log.WallpaperUtils;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.image.ImageSource;
import mediaplayer.GLImage;
import app.framebuffer.FrameBuffer;

import java.util.ArrayList;

/**
 * Registers itself as the player's callback in the constructor, so decoder and extractor errors
 * come back to this class.
 */
public final class VideoPlayer extends KFramePlayer implements PlayerCallback {

	public final Context context2;
	/**
	 * Starts true so the first checkVideoPlayer that finds videoImage builds the decoder.
	 */
	public boolean released = true;
	public FirstFrameListener firstFrameListener;
	/**
	 * Set by the renderer once the player has shown its first frame and can play transitions.
	 */
	public boolean isPrepared;
	/**
	 * Frame the screen-on-to-desk revert starts from; the one-shot renderer sets it.
	 */
	public int revertStartIndex;
	/**
	 * Allows one decoder recreation per checkVideoPlayer call. onCodecError clears it and
	 * checkVideoPlayer sets it again.
	 */
	public boolean recoverable = true;
	public Runnable errorCallback;
	/** The raster effect's render target; the decoder's texture takes its size (see prepare). */
	public FrameBuffer frameBuffer;
	/** Raster playback settings: frames repeat from 0, and a frame player decodes no sound. */
	public boolean looping;
	public boolean silent;
	public final GLImageRenderer renderer;
	public final int resourceId;
	public String videoPath;
	public GLImage videoImage;
	public final String sourceName;
	/**
	 * Identity 4x4 matrix in column order.
	 */
	public final float[] transformMatrix2 = new float[]{
			1.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 1.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 1.0F, 0.0F,
			0.0F, 0.0F, 0.0F, 1.0F
	};
	

	public VideoPlayer(Context context, GLImageRenderer renderer, int resourceId, String videoPath, String sourceName) {
		super(context);
		this.context2 = context;
		this.renderer = renderer;
		this.resourceId = resourceId;
		this.videoPath = videoPath;
		this.sourceName = sourceName;
		callback=(this);
	}

	/**
	 * Returns true only when it has just called create. It returns false when the player is
	 * already running, or when videoImage is null, which leaves it released so that a later call
	 * creates the decoder.
	 */
	public final boolean checkVideoPlayer() {
		recoverable = true;
		e_2.logDebug("VideoPlayerImp", "[checkVideoPlayer] mIsRelease " + released + " ,mVideoImage " + videoImage);
		if (released) {
			ImageSource source = new ImageSource(resourceId, videoPath);
			if (videoImage != null) {
				released = false;
				renderPending = false;
				create(context2,source,videoImage.textureId);
				return true;
			}
		} else {
			// When not released, having no input buffers and no queued render tasks indicates a
			// stalled decoder. This only reports it.
			if (getInputBufferCount() == 0 && renderTasks.size() == 0) {
				e_2.logError("VideoPlayerImp", "[checkVideoPlayer] decoder error");
			}
		}

		return false;
	}

	/**
	 * True while the decoder is set up, that is, until release.
	 */
	public final boolean isLoaded() {
		return !released;
	}

	/**
	 * Sets the decoder up again after a release; the same as checkVideoPlayer.
	 */
	public final void load() {
		checkVideoPlayer();
	}

	public final void reset() {
		firstFrameListener = null;
		stopDecode();
		stopRender();
	}

	public final void seekTo(int pos) {
		play(pos, 10);
	}

	/** The frame-seeking names the raster effect uses: open sets the decoder up, seekTo decodes one
	 * frame, renderFrame latches the newest frame and returns its index. */
	/** Makes the external texture the decoder writes to, sized like frameBuffer, when none is set. */
	public final void prepare() {
		if (videoImage == null && frameBuffer != null) {
			videoImage = new GLImage(renderer, frameBuffer.width, frameBuffer.height);
			videoImage.setup();
		}
	}

	public final void open() {
		checkVideoPlayer();
	}

	public final void seekTo(int index, int priority) {
		play(index, priority);
	}

	public final int renderFrame() {
		return updateFrame();
	}

	/** Recreates the decoder after an error reported through errorCallback, on the main thread. */
	public final void handleError() {
		if (!released) {
			recoverable = true;
			onCodecError(null);
		}
	}

	public final void release() {
		// The released flag makes repeated calls no-ops.
		if (!released) {
			released = true;
			renderPending = false;
			firstFrameListener = null;
			e_2.logDebug("KFramePlayer", "[release]");
			// Decoding and rendering are stopped before the decoder and surface are released.
			stopDecode();
			stopRender();
			stopDecoder();
			releaseSurface();
		}
	}

	@Override
	public final void onExtractorException(int errType) {
		e_2.logError("VideoPlayerImp", "onExtractorException: " + errType);
		String className= WallpaperUtils.getWallpaperClassName(this.sourceName);
		ArrayList<String> sources=new ArrayList<>();
		String type;
		// Error types 2 to 5 map to a source label. Any other type reports with an empty source
		// list and type "null".
		if (errType==2){
			sources.add("ASSERTS");
			type=className;
		}else if (errType==3){
			sources.add("RES_ASSERTS");
			type=className;
		}else if (errType==4){
			sources.add("DOWNLOAD");
			type="com.evmerel.theme";
		}else if (errType==5){
			sources.add("OTHER");
			type="null";
		}else {
			type="null";
		}
		WallpaperUtils.reportExposeWithSource(1,className,type,sources);
	}

	@Override
	public final void onCodecError(MediaCodec.CodecException error) {
		e_2.logError("VideoPlayerImp", "[onError] error: " + error);
		// A player with an error callback hands the error on (the raster effect recovers through
		// handleError on the main thread).
		if (error != null && errorCallback != null) {
			errorCallback.run();
			return;
		}
		// Only the first codec error after checkVideoPlayer recreates the decoder. Later errors
		// return early, which keeps a failing codec from looping through recreation.
		if (!recoverable) {
			return;
		}
		recoverable = false;
		if (!released) {
			e_2.logError("VideoPlayerImp", "[onError] recreate decoder");
			stopDecoder();
			releaseSurface();
			ImageSource source = new ImageSource(resourceId, videoPath);
			if (videoImage != null) {
				create(context2, source, videoImage.textureId);
			}
			// Set after recreation so rendering resumes on the new decoder.
			renderPending = true;
		} else {
			e_2.logError("VideoPlayerImp", "[onError] already release");
		}
	}

	@Override
	public final void onSeqFrameRendered() {
		// The first-frame listener fires once. requestRending runs on every rendered frame.
		if (firstFrameListener != null) {
			e_2.logInfo("VideoPlayerImp", "[onFrameAvailable] mFirstFrameAvailableListener " + lastRenderedIndex);
			firstFrameListener.onFirstFrame();
			firstFrameListener = null;
		}
		renderer.requestRending();
	}
	
}
