/*
 * Bridges a host screen and up to three editor plugin interfaces by exchanging string-keyed
 * messages whose payloads are mostly JSON. Outbound, each public method packs its arguments,
 * usually with a pageType and screenRange, into a JSON string built from a bean via GsonUtil or
 * from a JSONObject. It then hands that string to sendMsg, which picks the editor interface by the
 * sender code. Inbound, the editor side calls the IEditorCallback returned by getCallback; its
 * callMethod matches the sender code and message ID and forwards the payload to whichever callback
 * was registered, or to per-page callbacks looked up in the PageManager. Two flags set by inbound
 * messages decide later "is data changed" answers. Outbound messages only reach an editor after
 * setInterface has supplied it, and the reset methods clear registered handlers when a screen goes
 * away.
 */
package com.vivo.livewallpaper.box.personalization;

import app.log.WallpaperUtils;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.systemui.plugins.IEditorCallback;
import com.android.systemui.plugins.IEditorInterface;
import com.vivo.livewallpaper.box.personalization.bean.BaseBean;
import com.vivo.livewallpaper.box.personalization.bean.ButtonChangeStateBean;
import com.vivo.livewallpaper.box.personalization.bean.CutOutImageBean;
import com.vivo.livewallpaper.box.personalization.bean.DoBlurStatusBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.IconChangedBean;
import com.vivo.livewallpaper.box.personalization.bean.KeyBoardStateBean;
import com.vivo.livewallpaper.box.personalization.bean.LayerFilterEditBean;
import com.vivo.livewallpaper.box.personalization.bean.PageLoadCompleteBean;
import com.vivo.livewallpaper.box.personalization.bean.PanelStateBean;
import com.vivo.livewallpaper.box.personalization.bean.RasterResChangeBean;
import com.vivo.livewallpaper.box.personalization.bean.RequestDraw3DBean;
import com.vivo.livewallpaper.box.personalization.bean.RequestDrawBean;
import com.vivo.livewallpaper.box.personalization.bean.SetLayerEditBean;
import com.vivo.livewallpaper.box.personalization.bean.Show3DButtonBean;
import com.vivo.livewallpaper.box.personalization.bean.SuckColorBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraColorBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraLabelBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraLayoutBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraLayoutToThemeBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraTextBean;
import com.vivo.livewallpaper.box.personalization.bean.PririTraTypefaceBean;
import com.vivo.livewallpaper.box.personalization.bean.WallpaperBgChangeBean;
import com.vivo.livewallpaper.box.personalization.bean.WallpaperImgIndexBean;
import com.vivo.livewallpaper.box.personalization.bean.WallpaperImgNumBean;
import com.vivo.livewallpaper.box.personalization.decorate.IDecorateViewProvider;
import com.vivo.livewallpaper.box.personalization.plugin.listener.PanelDialogShowListener;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerColorBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerMoveBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayoutBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerSelectBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerSelectedBean;

import app.wallpaper.GsonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one PageManager, three editor interface slots and a single slot for every
 * kind of callback. Calling a setter replaces the previous handler, so only the most recently
 * registered listener of each kind receives events.
 */
public class ThemeEditInterfaceWrap {

    public static final String TAG = "ThemeEditInterface";
    /**
     * Sender codes play two roles. In outbound messages, sendMsg routes only THEME, PICTURE and
     * UNLOCK to an editor interface. In inbound dispatch, the two live wallpaper codes and THEME
     * are matched against the sender argument. ALL is not referenced anywhere else in this class.
     */
    public static final int ALL = 100;          // 全部
    public static final int UNLOCK = 101;       // 锁屏
    public static final int THEME = 102;        // 主题编辑
    public static final int PICTURE = 103;      // 手动编辑
    public static final int LIVE_WALLPAPER_LOCK = 104;  // 实况壁纸锁屏
    public static final int LIVE_WALLPAPER_DESK = 105;  // 实况壁纸桌面

    /**
     * Message IDs are wire identifiers compared with equals against the msgId argument or passed
     * as msgId to the editors. Changing any string breaks the agreement with the other side, and
     * the public ones may also be matched elsewhere.
     */
    private static final String MSGID_GETDOFSTATUS = "getDOFStatus";
    public static final String MSGID_DOBLURSTATUSCHANGED = "doBlurStatusChanged";
    private static final String MSGID_ISDATACHANGED = "isDataChanged";
    private static final String MSGID_ABANDONEDIT = "msg_abandonEdit";
    private static final String MSGID_EDITTHEMETITLECLICK = "editThemeTitleClick";
    private static final String MSGID_TOCOMPOSITIONMODEL = "msg_toCompositionModel";
    public static final String MSGID_DOIMAGECHANGED = "doImageChanged";
    private static final String MSGID_CUTOUTIMAGE = "cutOutImage";
    private static final String MSGID_GETBLURSTATUS = "getBlurStatus";
    public static final String MSGID_GET_APPLY_DATA = "getApplyData";
    public static final String MSGID_SETLAYERFILTER = "msg_setFilter";
    public static final String MSGID_SETOPTICAL = "msg_setOptical";
    public static final String MSGID_SHOWLAYER = "msg_showLayer";
    public static final String MSGID_SETLAYERBITMAP = "setLayerBitmap";
    public static final String MSGID_REQUESTRENDER = "msg_requestRender";
    public static final String MSGID_DODEEPSTATECHANGED = "doDeepButtonChanged";
    private static final String MSGID_DOFOLLOWSTATECHANGED = "doFollowStateChanged";
    public static final String MSGID_DISMISSPANEL = "msg_dismissPanel";
    private static final String MSGID_ONCONFIGURATIONCHANGED = "onConfigurationChanged";
    private static final String MSGID_ONPAUSE = "onPause";
    private static final String MSGID_ONRESUME = "onResume";
    private static final String MSGID_ONDESTROY = "onDestroy";
    private static final String MSG_SET_RASTER_IMAGE_INDEX = "msg_onRasterSetImageIndex";
    private static final String MSG_GET_RASTER_IMAGE_INDEX = "msg_onRasterGetImageIndex";
    private static final String MSG_DO_CHOOSE_IMAGES = "msg_doChooseImages";
    private static final String MSG_TEXT_DEPTH_LAYOUT_CHANGE = "msg_priritra_layout_change";
    public static final String MSG_REQUEST_DECORATE_VIEW = "requestDecorateView";
    private static final String MSG_INPUT_LIMIT_EXCEEDED = "msg_inputLimitExceeded";
    private static final String MSG_SHOW_3D_BUTTON = "msg_show3Dbutton";
    private static final String MSG_BUTTON_CHANGE_STATE = "msg_buttonChangeState";
    private static final String MSG_DO_3D_BUTTON_CHANGE = "do3DButtonChange";
    private static final String MSG_3D_EXPAND_IMAGE_INFO = "do3DExpandImageInfo";
    private static final String MSG_FRAME_ICON_CHANGED = "doIconChanged";
    public static final String MSG_SHOW_DYNAMIC_EFFECT = "msg_showDynamicEffect";
    public static final String MSG_EXIT_DYNAMIC_EFFECT = "msg_exitDynamicEffect";
    public static final String MSG_INTERRUPT_CALLBACK_CAL = "msg_interruptCallBackCal";
    private static final String MSG_EDIT_MODE_PREPARED = "onEditModePrepared";
    private static final String MSG_TWO_FINGERS_PINCH_CHANGED = "twoFingersPinchChanged";
    private static final String MSG_SCROLL_STATE_CHANGED = "onScrollStateChanged";
    private static final String MSG_PAGE_CHANGED = "onPageChanged";
    public static final String MSGID_ON_SCREEN_CHANGE = "onScreenChange";
    public static final String MSG_SELECT_SHOW_RECT = "msg_selectShowRect";
    public static final String MSG_SELECT_SHOW_REGION = "msg_selectShowRegion";
    private static final String MSG_SHOW_STICKER_PANEL = "msg_showStickerPanel";
    private static final String MSG_STICKER_SELECT = "msg_stickerSelect";
    private static final String MSG_STICKER_SET_BG_COLOR = "msg_stickerSetBgColor";
    private static final String MSG_STICKER_LAYER_MOVE = "msg_stickerLayerMove";
    private static final String MSG_STICKER_REQUEST_BITMAP = "msg_stickerRequestBitmap";
    private static final String MSG_STICKER_LAYOUT_CHANGE = "msg_stickerLayoutChange";
    private static final String MSG_STICKER_COUNT_CHANGE = "msg_stickerCountChange";
    private static final String MSG_STICKER_APPLY_LAYOUT = "msg_stickerApplyLayout";
    private static final String MSG_DISS_ITEM_STICKER_MODE = "msg_dissItemStickerMode";
    public static final String MSG_APPLY_EXPORT_COMPLETE = "msg_applyExportComplete";
    private static final String MSG_KEYBOARD_STATE_CHANGE = "msg_keyboardStateChange";
    private static final String MSG_ON_TEXT_DEPTH_TYPEFACE_CHANGE = "msg_onPririTraTypefaceChange";
    private static final String MSG_ON_TEXT_DEPTH_TEXT_CHANGE = "msg_onPririTraTextChange";
    private static final String MSG_ON_TEXT_DEPTH_LAYOUT_CHANGE = "msg_onPririTraLayoutChange";
    private static final String MSG_ON_TEXT_DEPTH_COLOR_CHANGE = "msg_onPririTraColorChange";
    private static final String MSG_ON_TEXT_STYLE_CHANGE = "msg_onTextStyleChange";
    private static final String MSG_ON_TEXT_DEPTH_SUCK_COLOR = "msg_onPririTraSuckColor";
    public static final String MSG_DO_WALLPAPER_TOUCH_EVENT = "doWallpaperTouchEvent";
    private static final String MSGID_WALLPAPERCONTENTCHANGED = "msg_WallpaperContentChanged";
    public static final String MSG_PAGE_LOAD_COMPLETE = "msg_page_loadcomplete";
    public static final String MSG_ON_INIT_IS_READY = "msg_onInitIsReady";
    private static final String MSG_ON_STICKER_CLICK_ADD = "msg_onStickerClickAdd";
    public static final String MSG_ON_UPLOAD_TEX_COMPLETE = "msg_upLoadTexComplete";

    public static final String MSG_DO_DOODLE_PAGE_IN = "msg_doDoodlePageIn";
    public static final String MSG_DO_DOODLE_PAINT = "msg_doDoodlePaint";
    public static final String MSG_DO_DOODLE_ERASER = "msg_doDoodleEraser";
    public static final String MSG_DO_DOODLE_CLEAR = "msg_doDoodleClear";
    public static final String MSG_DO_DOODLE_DECORATE_VIEW = "getDoodleDecorateView";
    public static final String MSG_SET_PAINT_WIDTH = "msg_setPaintWidth";

    public static final String MSG_WALLPAPERPREVIEW_RASTER_IS_READY = "msg_WallpaperpreviewRasterIsReady";

    public static final String MSG_LIVE_WALLPAPER_PREVIEW = "msg_liveWallpaperPreview";
    public static final String MSG_DISMISS_LOADING_PAGE = "msg_dismissLoadingPage";

    private static final String MSG_START_PREVIEW_RASTER = "msg_startPreviewRaster";
    private static final String MSG_END_PREVIEW_RASTER = "msg_endPreviewRaster";
    //rasterRes修改
    private static final String MSG_RASTER_RES_CHANGED = "msg_RasterResChanged";

    public static final String MSG_DO_DOODLE_MODE_STATE = "onDoodleModeState";

    public static final String MSG_ON_EXIT_MODE_STATE = "onEditModeState";

    /**
     * doodle状态为空
     */
    public static  final  String MSG_DOODLE_EMPTY_STATE = "msg_doodleEmptyState";

    private static final String MSG_IS_SUBJECT_EXIST = "msg_isSubjectExist";
    public static final String MSG_ON_SUBJECT_STATE = "onSubjectState";

    /**
     * Receives the raw, unparsed payload of a wallpaper touch message, and only when that message
     * comes from the live wallpaper lock sender.
     */
    public interface OnWallPaperTouchEvent {
        void onTouchEvent(String msg);
    }
    /**
     * These three slots are filled only by setInterface and stay null until then. sendMsg skips a
     * null slot silently, so outbound messages sent earlier are dropped without any error.
     */
    private IEditorInterface lockEditorInterface;
    private IEditorInterface themeEditorInterface;
    private IEditorInterface picEditorInterface;
    /**
     * Set to true only when a raster resource change arrives while a raster handler is registered.
     * Nothing in this class sets it back to false, so from then on every data-changed query from
     * the editor is answered true.
     */
    private boolean isDataChange = false;
    /**
     * Set to true by every image-changed message from either live wallpaper sender, even when no
     * handler is registered. Like the data flag, it is never cleared here and it takes precedence
     * in data-changed queries.
     */
    private boolean isImageChange = false;

    private ICustomDataChangedCallback mCustomDataChangedCallback;
    private OnPreviewCallBack onPreviewCallBack;
    private IAbandonEditCallback mAbandonEditCallback;
    private IEditThemeTitleClickCallback mEditThemeTitleClickCallback;
    private IToCompositionModelCallback mToCompositionModelCallback;
    private IDoImageChangedCallback mDoImageChangedCallback;
    /**
     * Only its destroy notification is used here. It fires when the lock sender reports onDestroy;
     * if no listener is set, that message is ignored.
     */
    private PanelDialogShowListener mPanelDialogShowListener;  // 主界面panel dialog显示，隐藏回调监听
    private ICutOutImageCallback mCutOutImageCallback;
    private OnConfigChange onConfigChange;
    /**
     * Supplied once by the constructor and never replaced. The blur, data-changed and export
     * branches use it to look up per-page contexts, and the screen-change branch updates its
     * range, so a null manager would fail in those branches.
     */
    private PageManager mPageManager;
    private IRasterResChangedCallback mRasterResChangedCallback;
    private IImageIndexChangedCallback mImageIndexChangedCallback;
    private IReturnSuckColorCallback mReturnSuckColorCallback;
    private I3DButtonChangeCallback m3DButtonChangeCallback;
    private I3DExpandImageCallback m3DExpandImageCallback;
    private IReturnLimitCallback mReturnLimitCallback;
    private IEditModePreparedCallback mEditModePreparedCallback;
    private IScrollStateChangedCallback mScrollStateChangedCallback;
    private IPageChangedCallback mPageChangedCallback;
    private ITwoFingersPinchChangedCallback mTwoFingersPinchChangedCallback;
    private IScreenChangeCallback mScreenChangeCallback;
    private IPageLoadCompleteCallback mPageLoadCompleteCallback;
    private IStickerCountChangedCallback mStickerCountChangedCallback;
    private IStickerLayoutChangedCallback mStickerLayoutChangedCallback;
    private ISubjectStateCallback mSubjectStateCallback;
    private ILifeCycleCallback mLifeCycleCallback;
    private IRasterPreEndCallback mRasterPreEndCallback;


    private OnWallPaperTouchEvent mOnWallPaperTouchEvent;

    private OnDoodleEmptyStateCallback mOnDoodleEmptyStateCallback;


    /**
     * Every setter in this class stores the reference as given, with no copy and no null check.
     * Passing null disables the matching branch of the inbound dispatcher, and the reset methods
     * rely on that.
     */
    public void setToCompositionModelCallback(IToCompositionModelCallback mToCompositionModelCallback) {
        this.mToCompositionModelCallback = mToCompositionModelCallback;
    }

    public void setOnPreviewCallBack(OnPreviewCallBack onPreviewCallBack) {
        this.onPreviewCallBack = onPreviewCallBack;
    }

    public void setOnConfigChange(OnConfigChange onConfigChange) {
        this.onConfigChange = onConfigChange;
    }

    public void setCustomDataChangedCallback(ICustomDataChangedCallback mCustomDataChangedCallback) {
        this.mCustomDataChangedCallback = mCustomDataChangedCallback;
    }

    public void setAbandonEditCallback(IAbandonEditCallback mAbandonEditCallback) {
        this.mAbandonEditCallback = mAbandonEditCallback;
    }

    public void setEditThemeTitleClickCallback(IEditThemeTitleClickCallback mEditThemeTitleClickCallback) {
        this.mEditThemeTitleClickCallback = mEditThemeTitleClickCallback;
    }

    public void setDoImageChangedCallback(IDoImageChangedCallback mDoImageChangedCallback) {
        this.mDoImageChangedCallback = mDoImageChangedCallback;
    }

    public void setPanelDialogShowListener(PanelDialogShowListener panelDialogShowListener) {
        this.mPanelDialogShowListener = panelDialogShowListener;
    }

    public void setCutOutImageCallback(ICutOutImageCallback cutOutImageCallback){
        this.mCutOutImageCallback = cutOutImageCallback;
    }

    public void setOnWallPaperTouchEvent(OnWallPaperTouchEvent mOnWallPaperTouchEvent) {
        this.mOnWallPaperTouchEvent = mOnWallPaperTouchEvent;
    }

    public void setOnDoodleEmptyStateCallback(OnDoodleEmptyStateCallback onDoodleEmptyStateCallback) {
        this.mOnDoodleEmptyStateCallback = onDoodleEmptyStateCallback;
    }

    /**
     * Not held in a field here. The export branch takes it from the PageContext matching the
     * request's pageType, screenRange and slot, and the String it returns becomes the return value
     * of callMethod for getApplyData.
     */
    public interface ICustomDataExportCallback {
        String onHandleCustomDataExport(ExportCustomDataBean exportCustomDataBean);
    }

    /**
     * Gets the first object of an image-changed message, cast to Bitmap. It is called before the
     * image-changed callback for the same message.
     */
    public interface ICutOutImageCallback{
        void onHandleCutOutImageResult(Bitmap bitmap);
    }

    /**
     * Resolved per page through the PageContext rather than a field, and handed the raw blur
     * status JSON, which it must parse itself.
     */
    public interface DoBlurStatusChangedCallback {
        void onHandleBlurStatusChange(String msg);
    }

    /**
     * Receives the "action" integer from an onEditModeState message, 0 when the key is missing.
     * Its return value is passed back unchanged as the result of callMethod.
     */
    public interface IEditModeStateCallback {
        Object onHandleEditModeState(int msg);
    }
    /**
     * Receives the "status" integer from an onDoodleModeState message, 0 when the key is missing.
     * Whatever it returns goes straight back to the editor that sent the message.
     */
    public interface IDoodleModeStateCallback {
        Object onHandleDoodleModeState(int msg);
    }



    /**
     * Shared by two inbound messages: the start-preview-raster message from any sender and the
     * live wallpaper preview message from the lock sender only. Both pass the raw payload.
     */
    public interface OnPreviewCallBack {
        void onHandlePreview(String msg);
    }

    /**
     * Driven only by onPause and onResume messages from the live wallpaper lock sender. No payload
     * is passed through.
     */
    public interface ILifeCycleCallback{

        void onPause();

        void onResume();
    }

    /**
     * Looked up per page from the PageContext when data-changed is queried. Its boolean is
     * consulted only when neither the image flag nor the data flag is set.
     */
    public interface ICustomDataChangedCallback {
        boolean onHandleDataChanged(String msg);
    }

    /**
     * Receives the raw payload of the get-raster-image-index message from the lock sender.
     */
    public interface IImageIndexChangedCallback {
        void onHandleImageIndexChange(String msg);
    }

    /**
     * Receives the raw abandon-edit payload from the lock sender.
     */
    public interface IAbandonEditCallback {
        void onHandleAbandonEdit(String msg);
    }

    /**
     * Receives the raw title-click payload from the lock sender.
     */
    public interface IEditThemeTitleClickCallback {
        void onHandleEditThemeTitleClick(String msg);
    }

    /**
     * The single int it receives is the screenRange field parsed from the message's BaseBean, not
     * a separate home-area field.
     */
    public interface IToCompositionModelCallback {
        void onHandleToCompositionModel(int homeArea);
    }

    /**
     * Receives the parsed "isHasSubject" flag of an image-changed message, false if the payload is
     * null, lacks the key or fails to parse. Its return value is discarded.
     */
    public interface IDoImageChangedCallback {
        Object onDoImageChanged(Boolean hasSubject);
    }

    /**
     * Called only when the first object of the configuration message really is a Configuration.
     */
    public interface OnConfigChange{
        void configChange(Configuration newConfig);
    }

    /**
     * Called with the raw payload of a raster resource change. Registering it is what allows such
     * a message to raise the data-changed flag.
     */
    public interface IRasterResChangedCallback {
        void onHandleResChangedResult(String msg);
    }

    /**
     * Receives data.subjectState from the subject-state message, false when either level is
     * missing. Its return value is handed back to the sender.
     */
    public interface ISubjectStateCallback {
        Object onSubjectState(Boolean subjectState);
    }

    /**
     * Triggered by the end-preview-raster message from any sender, with no payload.
     */
    public interface IRasterPreEndCallback {
        void releasePage();
    }

    /**
     * Never called with null: a payload that Gson cannot turn into a SuckColorBean makes the
     * branch return before reaching it.
     */
    public interface IReturnSuckColorCallback {
        void onHandleReturnSuckColor(SuckColorBean suckColorBean);
    }

    /**
     * Receives the raw 3D button payload from either live wallpaper sender.
     */
    public interface I3DButtonChangeCallback {
        void onHandle3DButtonChange(String msg);
    }

    /**
     * Receives the raw 3D expand-image payload from either live wallpaper sender.
     */
    public interface I3DExpandImageCallback {
        void onHandle3DExpandImage(String msg);
    }

    /**
     * Receives data.isMax from an input-limit message, which may come from any sender.
     */
    public interface IReturnLimitCallback{
        void onHandleReturnLimit(boolean isMaxLength);
    }

    /**
     * Called for edit-mode-prepared messages from the THEME sender or the lock sender; this is the
     * only inbound branch that accepts THEME.
     */
    public interface IEditModePreparedCallback {
        void onEditModePreparedCallback(String msg);
    }

    public interface IScrollStateChangedCallback {
        void onScrollStateChangedCallback(String msg);
    }

    public interface ITwoFingersPinchChangedCallback {
        void onTwoFingersPinchChangedCallback(String msg);
    }

    public interface IPageChangedCallback {
        void onPageChangedCallback(String msg);
    }

    /**
     * Runs after the PageManager has already taken the new screen range, so a handler that reads
     * the manager sees the updated value.
     */
    public interface IScreenChangeCallback {
        void onScreenChange(String msg);
    }

    public interface IStickerLayoutChangedCallback {
        void onHandleStickerLayoutChanged();
    }

    /**
     * Arguments come from "count" and "isNewAdd" in the payload, defaulting to 0 and false when
     * absent.
     */
    public interface IStickerCountChangedCallback {
        void onHandleStickerCountChanged(int count, boolean isNewAdd);
    }

    /**
     * Only called when a handler exists and the payload parses into a non-null bean.
     */
    public interface IPageLoadCompleteCallback {
        void onPageLoadComplete(PageLoadCompleteBean bean);
    }

    /**
     * Receives "picHeight" from the doodle decorate view request. The ViewGroup it returns is
     * passed back to the requester as the call's result.
     */
    public interface IViewReturnCallback {
        ViewGroup onViewReturn(double height);
    }

    /**
     * Builds the view for requestDecorateView messages; its result is returned to the caller of
     * callMethod.
     */
    private IDecorateViewProvider mDecorateViewProvider;

    private IViewReturnCallback mViewReturnCallback;

    public void setViewReturnCallback(IViewReturnCallback viewReturnCallback) {
        this.mViewReturnCallback = viewReturnCallback;
    }

    public void setDecorateViewProvider(IDecorateViewProvider provider) {
        this.mDecorateViewProvider = provider;
    }


    /**
     * The doodle-mode and edit-mode handlers are the only inbound handlers besides the subject,
     * decorate and export ones whose return value is passed back to the editor.
     */
    private IDoodleModeStateCallback mDoodleModeStateCallback;
    private IEditModeStateCallback mEditModeStateCallback;
    public void setDoodleModeStateCallback(IDoodleModeStateCallback editModeStateCallback) {
        this.mDoodleModeStateCallback = editModeStateCallback;
    }
    public void setEditModeStateCallback(IEditModeStateCallback editModeStateCallback) {
        this.mEditModeStateCallback = editModeStateCallback;
    }

    public void setRasterPreEndCallback(IRasterPreEndCallback callback){
        mRasterPreEndCallback = callback;
    }

    public void setReturnLimitCallback(IReturnLimitCallback returnLimitCallback){
        this.mReturnLimitCallback = returnLimitCallback;
    }

    public void setRasterResChangedCallback(IRasterResChangedCallback callback) {
        this.mRasterResChangedCallback = callback;

    }

    public void setReturnSuckColorCallback(IReturnSuckColorCallback returnSuckColorCallback) {
        this.mReturnSuckColorCallback = returnSuckColorCallback;
    }

    public void set3DButtonChangeCallback(I3DButtonChangeCallback m3DButtonChangeCallback) {
        this.m3DButtonChangeCallback = m3DButtonChangeCallback;
    }

    public void set3DExpandImageCallback(I3DExpandImageCallback m3DExpandImageCallback) {
        this.m3DExpandImageCallback = m3DExpandImageCallback;
    }

    public void setImageIndexChangedCallback(IImageIndexChangedCallback imageIndexChangedCallback) {
        this.mImageIndexChangedCallback = imageIndexChangedCallback;

    }

    public void setLifeCycleCallback(ILifeCycleCallback lifeCycleCallback) {
        this.mLifeCycleCallback = lifeCycleCallback;

    }

    public void setEditModePreparedCallback(IEditModePreparedCallback editModePreparedCallback) {
        this.mEditModePreparedCallback = editModePreparedCallback;
    }

    public void setScrollStateChangedCallback(IScrollStateChangedCallback scrollStateChangedCallback) {
        this.mScrollStateChangedCallback = scrollStateChangedCallback;
    }

    public void setTwoFingersPinchChangedCallback(ITwoFingersPinchChangedCallback twoFingersPinchChangedCallback) {
        this.mTwoFingersPinchChangedCallback = twoFingersPinchChangedCallback;
    }

    public void setPageChangedCallback(IPageChangedCallback pageChangedCallback) {
        this.mPageChangedCallback = pageChangedCallback;
    }

    public void setScreenChangeCallback(IScreenChangeCallback screenChangeCallback) {
        this.mScreenChangeCallback = screenChangeCallback;
    }

    public void setSubjectStateCallback(ISubjectStateCallback subjectStateCallback) {
        this.mSubjectStateCallback = subjectStateCallback;
    }


    /**
     * Inbound dispatcher. The branches are tested top to bottom and the first match wins. A
     * message whose msgId matches but whose sender is not accepted falls through to later branches
     * and normally ends in the final null. Branches return null for plain notifications, a Boolean
     * for data-changed queries, a String for apply-data export, and handler results for decorate
     * views, doodle and edit mode states, and subject state.
     */
    private IEditorCallback mCallback = new IEditorCallback() {

        @Override
        public Object callMethod(int sender, String msgId, String msg, Object[] objs) {
            WallpaperUtils.logDebug(TAG, "receiveMsg:sender " + sender + "msgId:" + msgId + " msg: " + msg + ", objects: " + Arrays.toString(objs));
            // The image flag is set before any handler runs, so later data-changed queries answer
            // true even when no handler is registered.
            if((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK)&& MSGID_DOIMAGECHANGED.equals(msgId)){
                isImageChange = true;
                if (mCutOutImageCallback != null) {
                    // Reads objs[0] with no length check and casts it to Bitmap, so the editor
                    // must send at least one element, a Bitmap or null, whenever a cut-out handler
                    // is registered.
                    mCutOutImageCallback.onHandleCutOutImageResult((Bitmap) objs[0]);
                }
                if (mDoImageChangedCallback != null) {
                    // Trace: a msg of {"isHasSubject":true} yields true, while {} yields false. A
                    // null msg skips parsing and also yields false, and malformed JSON is logged
                    // and leaves false.
                    boolean hasSubject = false;
                    if (msg != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            hasSubject = jsonObject.optBoolean("isHasSubject", false);
                        } catch (JSONException e) {
                            WallpaperUtils.logException(e, TAG, "MSGID_DOIMAGECHANGED parse isHasSubject error");
                        }
                    }
                    mDoImageChangedCallback.onDoImageChanged(hasSubject);
                }
            }else if (sender == LIVE_WALLPAPER_LOCK && MSG_ON_TEXT_DEPTH_SUCK_COLOR.equals(msgId)) {
                /**
                 * 壁纸脚本吸取文字颜色
                 */
                SuckColorBean suckColorBean = GsonUtil.fromJson(msg, SuckColorBean.class);
                // Gson returning null here ends the branch early with null, so the suck-color
                // handler only ever sees a parsed bean.
                if (suckColorBean == null) {
                    WallpaperUtils.logDebug(TAG, "msg_onPririTraSuckColor:suckColorBean == null");
                    return null;
                }
                if (mReturnSuckColorCallback != null) {
                    mReturnSuckColorCallback.onHandleReturnSuckColor(suckColorBean);
                }
            } else if (sender == LIVE_WALLPAPER_LOCK && MSGID_DODEEPSTATECHANGED.equals(msgId)) {
                // The deep-button state change from the lock sender is acknowledged with null and
                // no other action.
                return null;
            } else if (sender == LIVE_WALLPAPER_LOCK && MSG_RASTER_RES_CHANGED.equals(msgId)) {
                // The data flag is raised only inside this check. If no raster handler is
                // registered, the change is logged and the flag stays as it was.
                if (mRasterResChangedCallback != null) {
                    isDataChange = true;
                    mRasterResChangedCallback.onHandleResChangedResult(msg);
                } else {
                    WallpaperUtils.logError(TAG, "mRasterResChangedCallback is null");
                }
                return null;
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSG_STICKER_LAYOUT_CHANGE.equals(msgId)) {
                if (mStickerLayoutChangedCallback != null) {
                    mStickerLayoutChangedCallback.onHandleStickerLayoutChanged();
                } else {
                    WallpaperUtils.logError(TAG, "mStickerLayoutChangedCallback is null");
                }
                return null;
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSG_STICKER_COUNT_CHANGE.equals(msgId)) {
                // Parsing is skipped entirely when no handler is registered. Any Exception thrown
                // during parsing or by the handler is caught and logged, not only JSONException.
                // For example, {"count":3,"isNewAdd":true} calls the handler with 3 and true.
                if (mStickerCountChangedCallback != null) {
                    try {
                        JSONObject object = new JSONObject(msg);
                        int count = object.optInt("count", 0);
                        boolean isNewAdd = object.optBoolean("isNewAdd", false);
                        mStickerCountChangedCallback.onHandleStickerCountChanged(count, isNewAdd);
                    } catch (Exception e) {
                        WallpaperUtils.logException(e, TAG, "msg_stickerCountChange parse error");
                    }
                }
                return null;
            } else if (sender == LIVE_WALLPAPER_LOCK && MSG_GET_RASTER_IMAGE_INDEX.equals(msgId)) {
                // With no handler registered, this branch falls through to the final return, so
                // the result is null in both cases.
                if (mImageIndexChangedCallback != null) {
                    mImageIndexChangedCallback.onHandleImageIndexChange(msg);
                    return null;
                }
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSGID_DOFOLLOWSTATECHANGED.equals(msgId)) {
                // The follow-state change is acknowledged with null and no action, whichever live
                // wallpaper sender reports it.
                return null;
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSGID_DOBLURSTATUSCHANGED.equals(msgId)) {
                DoBlurStatusBean doBlurStatusBean = GsonUtil.fromJson(msg, DoBlurStatusBean.class);
                if (doBlurStatusBean == null) {
                    WallpaperUtils.logDebug(TAG, "doBlurStatusChanged:doBlurStatusBean == null");
                    return null;
                }
                WallpaperUtils.logDebug(TAG, "doBlurStatusChanged:pageType=" + doBlurStatusBean.pageType + ",screenRange=" + doBlurStatusBean.screenRange + ",slot=" + doBlurStatusBean.slot);
                // The page context is found with three keys (pageType, screenRange and slot), so a
                // blur change for a slot with no registered context is only logged.
                PageContext pageContext = mPageManager.getPageContext(doBlurStatusBean.pageType, doBlurStatusBean.screenRange, doBlurStatusBean.slot);
                DoBlurStatusChangedCallback callback = pageContext != null ? pageContext.mBlurStatusChangedCallback : null;
                if (callback != null) {
                    callback.onHandleBlurStatusChange(msg);
                } else {
                    WallpaperUtils.logWarn(TAG, "MSGID_DOBLURSTATUSCHANGED: no callback for pageType=" + doBlurStatusBean.pageType + ", slot=" + doBlurStatusBean.slot);
                }
                return null;
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSGID_ISDATACHANGED.equals(msgId)) {
                BaseBean baseBean = GsonUtil.fromJson(msg, BaseBean.class);
                if (baseBean == null) {
                    WallpaperUtils.logError(TAG, "baseBean is null");
                    return false;
                }
                if (isImageChange) {
                    WallpaperUtils.logError(TAG, "isImageChange = " + isImageChange);
                    return true;
                }
                if (isDataChange) {
                    WallpaperUtils.logError(TAG, "isDataChange = " + isDataChange);
                    return true;
                }
                // This lookup uses only pageType and screenRange, unlike the blur and export
                // branches, which also pass a slot.
                PageContext pageContext = mPageManager.getPageContext(baseBean.pageType, baseBean.screenRange);
                if (pageContext != null) {
                    ICustomDataChangedCallback callback = pageContext.mCustomDataChangedCallback;
                    if (callback != null) {
                        return callback.onHandleDataChanged(msg);
                    }
                }
                WallpaperUtils.logError(TAG, "MSGID_ISDATACHANGED:mCustomDataChangedCallback is null");
                return false;
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSGID_GET_APPLY_DATA.equals(msgId)) {
                ExportCustomDataBean exportCustomDataBean = GsonUtil.fromJson(msg, ExportCustomDataBean.class);
                if (exportCustomDataBean == null) {
                    WallpaperUtils.logDebug(TAG, "onHandleCustomDataExport:exportCustomDataBean == null");
                    return null;
                }
                // When the page context or its export handler is missing, the branch falls through
                // to the final return, so the requester receives null instead of export data.
                PageContext pageContext = mPageManager.getPageContext(exportCustomDataBean.pageType, exportCustomDataBean.screenRange, exportCustomDataBean.slot);
                ICustomDataExportCallback callback = pageContext != null ? pageContext.mExportCallback : null;
                if (callback != null) {
                    WallpaperUtils.logDebug(TAG, "onHandleCustomDataExport:exportCustomDataBean callback=" + callback + "exportCustomDataBean.pageType=" + exportCustomDataBean.pageType + ",slot=" + exportCustomDataBean.slot);
                    WallpaperUtils.logDebug(TAG, "receiveMsg:sender START:");
                    // Runs synchronously on the caller's thread, and the returned JSON string is
                    // passed back unchanged as the result of callMethod.
                    String jsonData = callback.onHandleCustomDataExport(exportCustomDataBean);
                    WallpaperUtils.logDebug(TAG, "receiveMsg:sender END:" + jsonData);
                    return jsonData;
                }
            } else if ((sender == LIVE_WALLPAPER_LOCK) && MSGID_ABANDONEDIT.equals(msgId)) {
                if (mAbandonEditCallback != null) {
                    mAbandonEditCallback.onHandleAbandonEdit(msg);
                }
                return null;
            } else if ((sender == LIVE_WALLPAPER_LOCK) && MSGID_EDITTHEMETITLECLICK.equals(msgId)) {
                WallpaperUtils.logDebug(TAG, "editThemeTitleClick222,.");
                if (mEditThemeTitleClickCallback != null) {
                    mEditThemeTitleClickCallback.onHandleEditThemeTitleClick(msg);
                }
                return null;
            } else if ((sender == LIVE_WALLPAPER_LOCK) && MSGID_TOCOMPOSITIONMODEL.equals(msgId)) {
                // An empty or null payload, or one that does not parse into a BaseBean, ends the
                // branch before the handler is called.
                if (TextUtils.isEmpty(msg)) {
                    WallpaperUtils.logDebug(TAG, "toCompositionModel, msg is empty, return.");
                    return null;
                }
                BaseBean baseBean = GsonUtil.fromJson(msg, BaseBean.class);
                if(baseBean == null){
                    WallpaperUtils.logDebug(TAG, "toCompositionModel, base bean is null, return.");
                    return null;
                }
                if (mToCompositionModelCallback != null) {
                    mToCompositionModelCallback.onHandleToCompositionModel(baseBean.screenRange);
                }
                return null;
            } else if (sender == LIVE_WALLPAPER_LOCK  && MSGID_ONCONFIGURATIONCHANGED.equals(msgId)) {
                // objs must hold at least one element. The instanceof check also turns a null
                // first element into a no-op.
                Object obj = objs[0];
                if (obj instanceof Configuration && onConfigChange != null) {
                    onConfigChange.configChange((Configuration) obj);
                }
                return null;
            } else if (sender == LIVE_WALLPAPER_LOCK  && MSGID_ONPAUSE.equals(msgId)) {
                if (mLifeCycleCallback != null) {
                    mLifeCycleCallback.onPause();
                }
                return null;
            } else if (sender == LIVE_WALLPAPER_LOCK && MSGID_ONRESUME.equals(msgId)) {
                if (mLifeCycleCallback != null) {
                    mLifeCycleCallback.onResume();
                }
                return null;
            } else if (sender == LIVE_WALLPAPER_LOCK && MSGID_ONDESTROY.equals(msgId)) {
                // With no panel listener registered, the destroy message is ignored.
                if(mPanelDialogShowListener == null){
                    return null;
                }
                mPanelDialogShowListener.onPanelDialogDestroy();
                return null;
            } else if (MSG_START_PREVIEW_RASTER.equals(msgId)) {
                if (onPreviewCallBack != null){
                    onPreviewCallBack.onHandlePreview(msg);
                }
                return null;
            } else if (MSG_END_PREVIEW_RASTER.equals(msgId)) {
                if (mRasterPreEndCallback != null) {
                    mRasterPreEndCallback.releasePage();
                }
                return null;
            } else if (MSGID_ON_SCREEN_CHANGE.equals(msgId)) {
                // msg must be a plain decimal integer such as "1". Anything else, including null,
                // makes Integer.parseInt throw out of callMethod before the screen-change handler
                // runs.
                mPageManager.updateScreenRange(Integer.parseInt(msg));
                if (mScreenChangeCallback != null) {
                    mScreenChangeCallback.onScreenChange(msg);
                }
                return null;
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSG_DO_3D_BUTTON_CHANGE.equals(msgId)){
                // Without a handler, the branch falls through to the final null as well.
                if (m3DButtonChangeCallback != null){
                    m3DButtonChangeCallback.onHandle3DButtonChange(msg);
                    return null;
                }
            } else if ((sender == LIVE_WALLPAPER_LOCK || sender == LIVE_WALLPAPER_DESK) && MSG_3D_EXPAND_IMAGE_INFO.equals(msgId)){
                if (m3DExpandImageCallback != null){
                    m3DExpandImageCallback.onHandle3DExpandImage(msg);
                    return null;
                }
            }else if ((sender == ThemeEditInterfaceWrap.THEME || sender == ThemeEditInterfaceWrap.LIVE_WALLPAPER_LOCK)
                    && MSG_EDIT_MODE_PREPARED.equals(msgId)) {
                if (mEditModePreparedCallback != null) {
                    mEditModePreparedCallback.onEditModePreparedCallback(msg);
                }
            }else if ((sender == ThemeEditInterfaceWrap.LIVE_WALLPAPER_DESK || sender == ThemeEditInterfaceWrap.LIVE_WALLPAPER_LOCK)
                    && MSG_SCROLL_STATE_CHANGED.equals(msgId)) {
                if (mScrollStateChangedCallback != null) {
                    mScrollStateChangedCallback.onScrollStateChangedCallback(msg);
                }
            }else if ((sender == ThemeEditInterfaceWrap.LIVE_WALLPAPER_DESK || sender == ThemeEditInterfaceWrap.LIVE_WALLPAPER_LOCK)
                    && MSG_TWO_FINGERS_PINCH_CHANGED.equals(msgId)) {
                if (mTwoFingersPinchChangedCallback != null) {
                    mTwoFingersPinchChangedCallback.onTwoFingersPinchChangedCallback(msg);
                }
            }else if ((sender == ThemeEditInterfaceWrap.LIVE_WALLPAPER_DESK || sender == ThemeEditInterfaceWrap.LIVE_WALLPAPER_LOCK)
                    && MSG_PAGE_CHANGED.equals(msgId)) {
                if (mPageChangedCallback != null) {
                    mPageChangedCallback.onPageChangedCallback(msg);
                }
            } else if (ThemeEditInterfaceWrap.MSGID_ON_SCREEN_CHANGE.equals(msgId)) {
                mPageManager.updateScreenRange(Integer.parseInt(msg));
                return null;
            } else if (MSG_INPUT_LIMIT_EXCEEDED.equals(msgId)) {
                // Accepted from any sender. For {"data":{"isMax":true}} the handler gets true, and
                // a missing isMax key gives false. A JSONException is rethrown as a
                // RuntimeException out of callMethod.
                if (mReturnLimitCallback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        boolean isMaxLength = dataObject.optBoolean("isMax");
                        mReturnLimitCallback.onHandleReturnLimit(isMaxLength);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }else if ((sender == LIVE_WALLPAPER_LOCK) && MSG_REQUEST_DECORATE_VIEW.equals(msgId)) {
                // The provider and payload are checked before parsing, and either one missing
                // yields a null view.
                if (mDecorateViewProvider == null) {
                    WallpaperUtils.logError(TAG, "requestDecorateView: provider is null");
                    return null;
                }
                if (TextUtils.isEmpty(msg)) {
                    WallpaperUtils.logError(TAG, "requestDecorateView: msg is empty");
                    return null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Missing fields default to -1 and are passed to the provider as such. A parse
                    // failure is logged and the branch falls through to the final null.
                    int templateType = jsonObject.optInt("templateType", -1);
                    int pageType = jsonObject.optInt("pageType", -1);
                    int screenRange = jsonObject.optInt("screenRange", -1);
                    WallpaperUtils.logInfo(TAG, "requestDecorateView: templateType=" + templateType
                            + ", pageType=" + pageType + ", screenRange=" + screenRange);
                    return mDecorateViewProvider.buildDecorateView(templateType, pageType, screenRange);
                } catch (JSONException e) {
                    WallpaperUtils.logException(e, TAG, "requestDecorateView parse error");
                }
            }else if (MSG_DO_DOODLE_MODE_STATE.equals(msgId) && (sender == LIVE_WALLPAPER_LOCK )) {
                WallpaperUtils.logInfo(TAG, "getDoodleModeState: msg:" + msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // optInt returns 0 for a missing "status", so an empty object {} reports state
                    // 0 to the handler.
                    int state = jsonObject.optInt("status");
                    if (mDoodleModeStateCallback != null) {
                        return mDoodleModeStateCallback.onHandleDoodleModeState(state);
                    }

                } catch (JSONException e) {
                    WallpaperUtils.logException(e, TAG, "MSG_DO_DOODLE_MODE_STATE parse error");
                }
            } else if (MSG_LIVE_WALLPAPER_PREVIEW.equals(msgId) && (sender == LIVE_WALLPAPER_LOCK)) {
                if (onPreviewCallBack != null) {
                    onPreviewCallBack.onHandlePreview(msg);
                }
            }else if (MSG_DOODLE_EMPTY_STATE.equals(msgId) && (sender == LIVE_WALLPAPER_LOCK)) {
                    // A missing "isDoodleEmpty" key reports false. Malformed JSON is rethrown as a
                    // RuntimeException out of callMethod.
                    if (mOnDoodleEmptyStateCallback != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            boolean isDoodleEmpty = jsonObject.optBoolean("isDoodleEmpty", false);
                            mOnDoodleEmptyStateCallback.onState(isDoodleEmpty);
                        }catch (JSONException e){
                            throw new RuntimeException(e);
                        }
                    }
            } else if (MSG_ON_EXIT_MODE_STATE.equals(msgId) && (sender == LIVE_WALLPAPER_LOCK)) {
                WallpaperUtils.logInfo(TAG, "getEditModeState: msg:" + msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The state is read from the "action" key, not "status". A missing key yields
                    // 0, and a parse failure is logged and returns null.
                    int state = jsonObject.optInt("action");
                    if (mEditModeStateCallback != null) {
                        return mEditModeStateCallback.onHandleEditModeState(state);
                    }

                } catch (JSONException e) {
                    WallpaperUtils.logException(e, TAG, "MSG_DO_DOODLE_MODE_STATE parse error");
                }
            } else if (MSG_DO_DOODLE_DECORATE_VIEW.equals(msgId) && (sender == LIVE_WALLPAPER_LOCK)) {
                WallpaperUtils.logInfo(TAG, "getDoodleDecorateView: msg:" + msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // optDouble returns NaN when "picHeight" is absent, so the handler may receive
                    // NaN. A parse failure is rethrown as a RuntimeException.
                    double picHeight = jsonObject.optDouble("picHeight");
                    if (mViewReturnCallback != null) {
                        return mViewReturnCallback.onViewReturn(picHeight);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if (MSG_DO_WALLPAPER_TOUCH_EVENT.equals((msgId)) && (sender == LIVE_WALLPAPER_LOCK)) {
                if (mOnWallPaperTouchEvent != null) {
                    mOnWallPaperTouchEvent.onTouchEvent(msg);
                }
            } else if (MSG_PAGE_LOAD_COMPLETE.equals(msgId) && (sender == LIVE_WALLPAPER_LOCK)) {
                if (mPageLoadCompleteCallback != null) {
                    // Parsing happens only when a handler is registered, and a payload that yields
                    // a null bean is ignored.
                    PageLoadCompleteBean bean = GsonUtil.fromJson(msg, PageLoadCompleteBean.class);
                    if (bean != null) {
                        mPageLoadCompleteCallback.onPageLoadComplete(bean);
                    }
                }
            }else if((sender == LIVE_WALLPAPER_LOCK)
            && MSG_ON_SUBJECT_STATE.equals(msgId)){
                if (mSubjectStateCallback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // The nested "data" object is optional: without it, or without
                        // "subjectState", the handler receives false. A parse failure is logged
                        // and ends in the final null.
                        boolean hasSubject = (dataObject != null) && dataObject.optBoolean("subjectState", false);
                        return mSubjectStateCallback.onSubjectState(hasSubject);
                    } catch (JSONException e) {
                        WallpaperUtils.logException(e, TAG, "MSG_ON_SUBJECT_STATE parse error");
                    }
                }
            }
            // Reached by unmatched messages, by messages from senders a branch does not accept,
            // and by branches that found no handler.
            return null;
        }
    };

    /**
     * The PageManager is stored for the lifetime of this object. Editor interfaces and callbacks
     * are attached later through the setters and setInterface.
     */
    public ThemeEditInterfaceWrap(PageManager pageManager) {
        WallpaperUtils.logDebug(TAG, "create");
        mPageManager = pageManager;
    }

    /**
     * Sends the ready signal to the picture editor with a null payload and no objects. Any
     * exception is logged and not rethrown.
     */
    public void onInitIsReady() {
        try {
            WallpaperUtils.logDebug(TAG, "onInitIsReady");
            String msg = null;
            sendMsg(PICTURE, MSG_ON_INIT_IS_READY, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onInitIsReady: exception is");
        }
    }

    /**
     * Same message ID as onInitIsReady, but this one carries a pageType/screenRange payload. As in
     * many methods below, the JSON is passed both as msg and as the single element of objs, so the
     * receiver can read it either way.
     */
    public void notifyInitIsReady(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "notifyInitIsReady");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(PICTURE, MSG_ON_INIT_IS_READY, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "notifyInitIsReady: exception is ");
        }
    }

    /**
     * The current paint bitmap travels in objs instead of the JSON payload, because a Bitmap
     * cannot be serialized into the message string.
     */
    public void setPaintWidth(int pageType, int screenRange, int width, Bitmap currPaintBitmap) {
        WallpaperUtils.logDebug(TAG, "setPaintWidth paintWidth=" + width);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageType", pageType);
            jsonObject.put("screenRange", screenRange);
            jsonObject.put("paintWidth", width);
            String msg = jsonObject.toString();
            sendMsg(PICTURE, MSG_SET_PAINT_WIDTH, msg, new Object[]{currPaintBitmap});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "setPaintWidth: exception is ");
        }
    }

    /**
     * Calls the theme editor directly instead of using sendMsg so the result can be returned. A
     * null interface, a null result that fails to unbox, or a non-Integer result all land in the
     * catch and produce 1.
     */
    public int getBlurStatus(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "getBlurStatus:pageType= " + pageType + ", screenRange= " + screenRange);
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            return (Integer) themeEditorInterface.callMethod(THEME, MSGID_GETBLURSTATUS, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "setLayerBitmap: exception is ");
            return 1;
        }
    }

    /**
     * Follows the same path and fallback as getBlurStatus: any failure, including a missing theme
     * editor, returns 1.
     */
    public int getDOFStatus(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "getDOFStatus:pageType= " + pageType + ", screenRange= " + screenRange);
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            return (Integer) themeEditorInterface.callMethod(THEME, MSGID_GETDOFSTATUS, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "getDOFStatus: exception is ");
            return 1;
        }
    }

    /**
     * Falls back to true in three cases: no picture editor, a non-Boolean reply such as null, or
     * an exception thrown by the call.
     */
    public boolean isSubjectExist() {
        IEditorInterface editorInterface = picEditorInterface;
        if (editorInterface == null) {
            WallpaperUtils.logWarn(TAG, "isSubjectExist: picEditorInterface null, default true");
            return true;
        }
        try {
            Object ret = editorInterface.callMethod(PICTURE, MSG_IS_SUBJECT_EXIST, null, null);
            WallpaperUtils.logInfo(TAG, "isSubjectExist return type="
                    + (ret == null ? "null" : ret.getClass().getName())
                    + " value=" + ret);
            if (ret instanceof Boolean) {
                return (Boolean) ret;
            }
            WallpaperUtils.logWarn(TAG, "isSubjectExist: unexpected return type, default true");
            return true;
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "isSubjectExist: exception, default true");
            return true;
        }
    }

    /**
     * Shorthand for a render request with a duration of 0.
     */
    public void requestDraw(int pageType, int screenRange) {
        requestDraw(pageType, screenRange, 0);
    }

    /**
     * Render requests go only to the picture editor. Serialization or editor failures are logged
     * and swallowed, so the caller cannot tell whether the request was delivered.
     */
    public void requestDraw(int pageType, int screenRange, int duration) {
        try {
            RequestDrawBean requestDrawBean = new RequestDrawBean();
            requestDrawBean.pageType = pageType;
            requestDrawBean.screenRange = screenRange;
            requestDrawBean.data.duration = duration;

            String msg = GsonUtil.GSON.toJson(requestDrawBean);
            WallpaperUtils.logDebug(TAG, "requestDraw: msg: " + msg);
            sendMsg(PICTURE, MSGID_REQUESTRENDER, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "requestDraw: get behavior state bean fail");
        }
    }

    public void requestDraw3D(int pageType, int screenRange, int hierarchyType) {
        requestDraw3D(pageType, screenRange, 0, hierarchyType);
    }

    /**
     * Only hierarchyType 2 uses the 3D bean, which carries hierarchyType. For example, 1 or 0
     * selects the plain bean, and hierarchyType is not sent. Both variants set noFollow, unlike
     * requestDraw.
     */
    public void requestDraw3D(int pageType, int screenRange, int duration, int hierarchyType) {
        try {
            String msg;
            if (hierarchyType == 2) {
                RequestDraw3DBean requestDrawBean = new RequestDraw3DBean();
                requestDrawBean.pageType = pageType;
                requestDrawBean.screenRange = screenRange;
                requestDrawBean.data.duration = duration;
                requestDrawBean.hierarchyType = hierarchyType;
                requestDrawBean.noFollow = true;
                msg = GsonUtil.GSON.toJson(requestDrawBean);
            } else {
                RequestDrawBean requestDrawBean = new RequestDrawBean();
                requestDrawBean.pageType = pageType;
                requestDrawBean.screenRange = screenRange;
                requestDrawBean.noFollow = true;
                requestDrawBean.data.duration = duration;
                msg = GsonUtil.GSON.toJson(requestDrawBean);
            }
            sendMsg(PICTURE, MSGID_REQUESTRENDER, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "requestDraw3D: get behavior state bean fail");
        }
    }

    /**
     * The same payload goes first to the picture editor without objs, then to the theme editor
     * with the payload in objs. If the first call throws, the theme editor never hears about the
     * change.
     */
    public void setForegroundShow(int pageType, int screenRange, String layerId, boolean show) {
        WallpaperUtils.logDebug(TAG, "setForegroundShow:pageType = " + pageType + ", layerId = " + layerId + ", show: " + show);
        try {
            SetLayerEditBean bean = new SetLayerEditBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            bean.autoDraw = true;
            bean.data.layerId = layerId;
            bean.data.arg0 = show;
            String msg = GsonUtil.GSON.toJson(bean);
            WallpaperUtils.logDebug(TAG, "setForegroundShow : msg= " + msg);
            sendMsg(PICTURE, MSGID_SHOWLAYER, msg, null);
            sendMsg(THEME, MSGID_SHOWLAYER, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "setForegroundShow: exception is ");
        }
    }

    /**
     * Unlike the other layer edits, autoDraw is false here, so a separate render request may be
     * needed to see the result.
     */
    public void setLayerFilter(int pageType, int screenRange, String layerId, int effect, String color) {
        WallpaperUtils.logDebug(TAG, "setLayerFilter:pageType = " + pageType + ", layerId = " + layerId + ", effect = " + effect + ", colorFilterStr is " + color);
        try {
            LayerFilterEditBean filterEditBean = new LayerFilterEditBean();
            filterEditBean.pageType = pageType;
            filterEditBean.screenRange = screenRange;
            filterEditBean.autoDraw = false;
            filterEditBean.layerId = layerId;
            // The effect is capped at 2: an effect of 5 sends 2, while 1 or -1 pass through
            // unchanged.
            filterEditBean.ef.filterId = Math.min(effect, 2);
            if (!TextUtils.isEmpty(color)) {
                try {
                    // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a color name.
                    // An unparsable string is logged, the bean's color is left as built, and the
                    // filter message is still sent.
                    filterEditBean.ef.color = Color.parseColor(color);
                } catch (Exception e) {
                    WallpaperUtils.logException(e, TAG, "setLayerFilter: exception is ");
                }
            }
            String msg = GsonUtil.GSON.toJson(filterEditBean);
            sendMsg(PICTURE, MSGID_SETLAYERFILTER, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "setLayerFilter: get behavior state bean fail");
        }
    }

    /**
     * The opacity value is sent as arg0 with autoDraw on. Only the picture editor receives it.
     */
    public void setLayerOptical(int pageType, int screenRange, String layerId, int opt) {
        WallpaperUtils.logDebug(TAG, "setLayerFilter:pageType=" + pageType + "layerId=" + layerId + "opt:" + opt);
        try {
            SetLayerEditBean bean = new SetLayerEditBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            bean.autoDraw = true;
            bean.data.layerId = layerId;
            bean.data.arg0 = opt;
            String msg = GsonUtil.GSON.toJson(bean);
            WallpaperUtils.logDebug(TAG, "setLayerOptical : msg= " + msg);
            sendMsg(PICTURE, MSGID_SETOPTICAL, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "setLayerOptical: get behavior state bean fail");
        }
    }

    /**
     * Only pageType, the layer and the path are filled in; screenRange and autoDraw are left at
     * the bean's defaults.
     */
    public void setLayerBitmap(int pageType, String layerId, String path) {
        WallpaperUtils.logDebug(TAG, "setLayerBitmap:pageType=" + pageType + "layerId=" + layerId + "path:" + path);
        try {
            SetLayerEditBean bean = new SetLayerEditBean();
            bean.pageType = pageType;
            bean.data.layerId = layerId;
            bean.data.arg0 = path;
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(PICTURE, MSGID_SETLAYERBITMAP, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "setLayerBitmap: get behavior state bean fail");
        }
    }

    /**
     * Notifies the picture editor that the wallpaper content changed, asking it to redraw
     * automatically.
     */
    public void notifyWallpaperBgChanged(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "notifyWallpaperBgChanged");
        try {
            WallpaperBgChangeBean wallpaperBgChangeBean = new WallpaperBgChangeBean();
            wallpaperBgChangeBean.pageType = pageType;
            wallpaperBgChangeBean.screenRange = screenRange;
            wallpaperBgChangeBean.autoDraw = true;
            String msg = GsonUtil.GSON.toJson(wallpaperBgChangeBean);
            sendMsg(PICTURE, MSGID_WALLPAPERCONTENTCHANGED, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "notifyWallpaperBgChanged: exception is ");
        }
    }

    /**
     * Uses the dismiss-panel ID toward the theme editor with only pageType and screenRange.
     * updatePanelState sends the same ID to the picture editor with a visibility flag.
     */
    public void notifyThemePanelDismiss(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "notifyThemePanelDismiss");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(THEME, MSGID_DISMISSPANEL, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "notifyThemePanelDismiss: exception is ");
        }
    }

    /**
     * This method has no try/catch, unlike its siblings, so an exception from serialization or
     * from the editor call propagates to the caller.
     */
    public void doIconImageChanged(int pageType, int screenRange, String layerId, String picturePath) {
        IconChangedBean bean = new IconChangedBean();
        bean.pageType = pageType;
        bean.screenRange = screenRange;
        bean.autoDraw = true;
        IconChangedBean.Data data = new IconChangedBean.Data();
        data.layerId = layerId;
        data.iconPath = picturePath;
        bean.data = data;
        String msg = GsonUtil.GSON.toJson(bean);
        WallpaperUtils.logDebug(TAG, "updateLayerBitmap msg:" + msg);
        sendMsg(PICTURE, MSG_FRAME_ICON_CHANGED, msg, null);
    }

    /**
     * Goes only to the theme editor. Any cut-out result comes back later through the inbound
     * image-changed message and not as a return value.
     */
    public void cutOutImage(int pageType, int screenRange, String title1, String title2, String deepLayerId) {
        WallpaperUtils.logError(TAG, "cutOutImage:pageType=" + pageType);
        try {
            CutOutImageBean cutOutImageBean = new CutOutImageBean();
            cutOutImageBean.pageType = pageType;
            cutOutImageBean.screenRange = screenRange;
            CutOutImageBean.Data data = cutOutImageBean.data;
            data.title1 = title1;
            data.title2 = title2;
            data.deepLayerId = deepLayerId;
            String msg = GsonUtil.GSON.toJson(cutOutImageBean);
            sendMsg(THEME, MSGID_CUTOUTIMAGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "cutOutImage: get behavior state bean fail");
        }
    }

    /**
     * The requested image count and maximum length go to the theme editor. Failures are logged
     * only.
     */
    public void doChooseImages(int imageNum, int maxLength) {
        WallpaperUtils.logDebug(TAG, "jumpSelectRaster");
        try {
            WallpaperImgNumBean wallpaperImgNumBean = new WallpaperImgNumBean();
            wallpaperImgNumBean.imageNum = imageNum;
            wallpaperImgNumBean.maxLength = maxLength;
            String msg = GsonUtil.GSON.toJson(wallpaperImgNumBean);
            sendMsg(THEME, MSG_DO_CHOOSE_IMAGES, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "jumpSelectRaster: exception is ");
        }
    }

    /**
     * The selected style ID is sent in data under the key "priritra_layout", together with
     * orientation and an isInit marker, to the theme editor.
     */
    public void doTimeStyleChanged(int pageType, int screenRange, int selectedStyleId, int screenOrientation, boolean isInit) {
        WallpaperUtils.logDebug(TAG, "doTimeStyleChanged");
        try {
            PririTraLayoutToThemeBean pririTraLayoutToThemeBean = new PririTraLayoutToThemeBean();
            pririTraLayoutToThemeBean.pageType = pageType;
            pririTraLayoutToThemeBean.screenRange = screenRange;
            pririTraLayoutToThemeBean.screenOrientation = screenOrientation;
            pririTraLayoutToThemeBean.isInit = isInit;
            PririTraLayoutToThemeBean.Data data = new PririTraLayoutToThemeBean.Data();
            data.priritra_layout = selectedStyleId;
            pririTraLayoutToThemeBean.data = data;
            String msg = GsonUtil.GSON.toJson(pririTraLayoutToThemeBean);
            sendMsg(THEME, MSG_TEXT_DEPTH_LAYOUT_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "doTimeStyleChanged: exception is ");
        }
    }

    /**
     * The chosen raster image index is pushed to the picture editor; the inbound get-index message
     * reports it back separately.
     */
    public void setRasterImageIndex(int selectedImageIndex) {
        WallpaperUtils.logDebug(TAG, "getRasterImageIndex");
        try {
            WallpaperImgIndexBean wallpaperImgIndexBean = new WallpaperImgIndexBean();
            wallpaperImgIndexBean.imageIndex = selectedImageIndex;
            String msg = GsonUtil.GSON.toJson(wallpaperImgIndexBean);
            sendMsg(PICTURE, MSG_SET_RASTER_IMAGE_INDEX, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "getRasterImageIndex: exception is ");
        }
    }

    /**
     * Carries no payload and no objects; only the theme editor is notified.
     */
    public void applyExportComplete() {
        WallpaperUtils.logDebug(TAG, "applyExportComplete");
        try {
            sendMsg(THEME, MSG_APPLY_EXPORT_COMPLETE, null, null);
        }catch (Exception e){
            WallpaperUtils.logException(e, TAG, "applyExportComplete: exception is ");
        }
    }

    /**
     * Builds the same JSON as selectShowRegionToPicture; only the target editor differs. The type
     * is sent under the key "type".
     */
    public void selectShowRegionToTheme(int pageType, int screenRange, int type) {
        WallpaperUtils.logDebug(TAG, "selectShowRegionToTheme pageType=" + pageType + " screenRange=" + screenRange + " interactType=" + type);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageType", pageType);
            jsonObject.put("screenRange", screenRange);
            jsonObject.put("type", type);
            String msg = jsonObject.toString();
            sendMsg(THEME, MSG_SELECT_SHOW_REGION, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "selectShowRegionToTheme: exception is ");
        }
    }

    public void selectShowRegionToPicture(int pageType, int screenRange, int type) {
        WallpaperUtils.logDebug(TAG, "selectShowRegionToPicture pageType=" + pageType + " screenRange=" + screenRange + " interactType=" + type);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageType", pageType);
            jsonObject.put("screenRange", screenRange);
            jsonObject.put("type", type);
            String msg = jsonObject.toString();
            sendMsg(PICTURE, MSG_SELECT_SHOW_REGION, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "selectShowRegionToPicture: exception is ");
        }
    }

    /**
     * Sends a rectangle selection to the picture editor with the same three-key payload as the
     * region methods.
     */
    public void selectShowRect(int pageType, int screenRange, int type) {
        WallpaperUtils.logDebug(TAG, "selectShowRect type=" + type);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageType", pageType);
            jsonObject.put("screenRange", screenRange);
            jsonObject.put("type", type);
            String msg = jsonObject.toString();
            sendMsg(PICTURE, MSG_SELECT_SHOW_RECT, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "selectShowRect: exception is ");
        }
    }

    /**
     * Sends only pageType and screenRange to the picture editor.
     */
    public void dissItemStickerMode(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "dissItemStickerMode: pageType=" + pageType + " screenRange=" + screenRange);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageType", pageType);
            jsonObject.put("screenRange", screenRange);
            String msg = jsonObject.toString();
            sendMsg(PICTURE, MSG_DISS_ITEM_STICKER_MODE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "dissItemStickerMode: exception is ");
        }
    }

    /**
     * The theme editor is told first. An exception there skips the picture editor, since both
     * calls share one try block.
     */
    public void sendMsgButtonChangeState(ButtonChangeStateBean buttonChangeStateBean) {
        try {
            String msg = GsonUtil.GSON.toJson(buttonChangeStateBean);
            // 发给主题编辑区和手动编辑区
            sendMsg(THEME, MSG_BUTTON_CHANGE_STATE, msg, new Object[]{msg});
            sendMsg(PICTURE, MSG_BUTTON_CHANGE_STATE, msg, new Object[]{msg});
        } catch (Exception e) {

            WallpaperUtils.logException(e, TAG, "sendMsgButtonChangeState: exception is ");
        }
    }

    /**
     * Sent only to the theme editor, with the serialized bean as both msg and objs[0].
     */
    public void sendMsgShow3DButton(Show3DButtonBean show3DButtonBean) {
        try {
            String msg = GsonUtil.GSON.toJson(show3DButtonBean);
            sendMsg(THEME, MSG_SHOW_3D_BUTTON, msg, new Object[]{msg});

        } catch (Exception e) {

            WallpaperUtils.logException(e, TAG, "sendMsgShow3DButton: exception is ");
        }
    }

    /**
     * The type argument is sent as pageType. The exit method below mirrors this with a different
     * message ID.
     */
    public void showDynamicEffect(int type, int screenRange) {
        WallpaperUtils.logDebug(TAG, "showDynamicEffect");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = type;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(PICTURE, MSG_SHOW_DYNAMIC_EFFECT, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "showDynamicEffect: exception is ");
        }
    }

    public void exitDynamicEffect(int type, int screenRange) {
        WallpaperUtils.logDebug(TAG, "exitDynamicEffect");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = type;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(PICTURE, MSG_EXIT_DYNAMIC_EFFECT, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "exitDynamicEffect: exception is ");
        }
    }

    /**
     * Clearing goes only to the picture editor, while eraser, page-in and paint below also go to
     * the theme editor after the picture editor.
     */
    public void doDoodleClear(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "doDoodleClear");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(PICTURE, MSG_DO_DOODLE_CLEAR, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "doDoodleClear: exception is ");
        }
    }

    public void doDoodleEraser(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "doDoodleEraser");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(PICTURE, MSG_DO_DOODLE_ERASER, msg, new Object[]{msg});
            sendMsg(THEME, MSG_DO_DOODLE_ERASER, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "doDoodleEraser: exception is ");
        }
    }

    public void doDoodlePageIn(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "doDoodlePageIn");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(PICTURE, MSG_DO_DOODLE_PAGE_IN, msg, new Object[]{msg});
            sendMsg(THEME, MSG_DO_DOODLE_PAGE_IN, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "doDoodlePageIn: exception is ");
        }
    }

    public void doDoodlePaint(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "doDoodlePaint");
        try {
            BaseBean baseBean = new BaseBean();
            baseBean.pageType = pageType;
            baseBean.screenRange = screenRange;
            String msg = GsonUtil.GSON.toJson(baseBean);
            sendMsg(PICTURE, MSG_DO_DOODLE_PAINT, msg, new Object[]{msg});
            sendMsg(THEME, MSG_DO_DOODLE_PAINT, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "doDoodlePaint: exception is ");
        }
    }

    /**
     * isShowing is sent as "isShow" under the dismiss-panel message ID, so the same ID covers both
     * showing and hiding toward the picture editor.
     */
    public void updatePanelState(int pageType, int screenRange, boolean isShowing) {
        WallpaperUtils.logDebug(TAG, "updatePanelState");
        try {
            PanelStateBean panelStateBean = new PanelStateBean();
            panelStateBean.pageType = pageType;
            panelStateBean.screenRange = screenRange;
            panelStateBean.isShow = isShowing;
            String msg = GsonUtil.GSON.toJson(panelStateBean);
            sendMsg(PICTURE, MSGID_DISMISSPANEL, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "updatePanelState: exception is ");
        }
    }

    /**
     * Theme first, then picture. Each helper catches its own failures, so a failed send in one
     * still lets the other run, but bean must not be null because the theme helper logs
     * bean.toString() before its try block.
     */
    public void rasterResChanged(RasterResChangeBean bean) {
        rasterResChangedToTheme(bean);
        rasterResChangedToPicture(bean);
    }

    public void rasterResChangedToTheme(RasterResChangeBean bean) {
        WallpaperUtils.logDebug(TAG, "rasterResChanged:" + bean.toString());
        try {
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(THEME, MSG_RASTER_RES_CHANGED, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "rasterResChanged: exception is ");
        }
    }

    public void rasterResChangedToPicture(RasterResChangeBean bean) {
        WallpaperUtils.logDebug(TAG, "rasterResChanged");
        try {
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(PICTURE, MSG_RASTER_RES_CHANGED, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "rasterResChanged: exception is ");
        }
    }

    /**
     * Tells the picture editor that raster preview is ready, with a null payload and no objects.
     */
    public void rasterPreReadyGO() {
        try {
            WallpaperUtils.logDebug(TAG, "rasterPreReadyGO");
            String msg = null;
            sendMsg(PICTURE, MSG_WALLPAPERPREVIEW_RASTER_IS_READY, msg, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "requestDraw: get behavior state bean fail");
        }
    }

    /**
     * Keyboard visibility and height go only to the theme editor.
     */
    public void onKeyBoardStateChange(int pageType, int screenRange, boolean keyBoardShow, int height) {
        WallpaperUtils.logDebug(TAG, "onKeyBoardStateChange");
        try {
            KeyBoardStateBean bean = new KeyBoardStateBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            KeyBoardStateBean.Data data = new KeyBoardStateBean.Data();
            data.showKeyboard = keyBoardShow;
            data.height = height;
            bean.data = data;
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(THEME, MSG_KEYBOARD_STATE_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onKeyBoardStateChange: exception is ");
        }
    }

    /**
     * The caller's data object is embedded as given; only pageType and screenRange are added
     * around it.
     */
    public void onPririTraTypefaceChange(int pageType, int screenRange, PririTraTypefaceBean.Data data) {
        WallpaperUtils.logDebug(TAG, "onPririTraTypefaceChange");
        try {
            PririTraTypefaceBean bean = new PririTraTypefaceBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            bean.data = data;
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(PICTURE, MSG_ON_TEXT_DEPTH_TYPEFACE_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onPririTraTypefaceChange: exception is ");
        }
    }

    /**
     * The text and its layout type are wrapped as inputText and textLayout for the picture editor.
     */
    public void onPririTraTextChange(int pageType, int screenRange, String text, int textStyleType) {
        WallpaperUtils.logDebug(TAG, "onPririTraTextChange");
        try {
            PririTraTextBean bean = new PririTraTextBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            PririTraTextBean.Data data = new PririTraTextBean.Data();
            data.inputText = text;
            data.textLayout = textStyleType;
            bean.data = data;
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(PICTURE, MSG_ON_TEXT_DEPTH_TEXT_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onPririTraTextChange: exception is ");
        }
    }

    /**
     * Always targets the fixed "layer_unlock_text" layer; both the normal and fold rectangle
     * arrays are passed through as given.
     */
    public void onPririTraLayoutChange(int pageType, int screenRange, int textStyle, int[] textRect, int[] textRectFold) {
        WallpaperUtils.logDebug(TAG, "onPririTraLayoutChange");
        try {
            PririTraLayoutBean bean = new PririTraLayoutBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            bean.autoDraw = true;
            PririTraLayoutBean.Data data = new PririTraLayoutBean.Data();
            data.layerId = "layer_unlock_text";
            data.layout = textStyle;
            data.textRectArray = textRect;
            data.textRectArrayFold = textRectFold;
            bean.data = data;
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(PICTURE, MSG_ON_TEXT_DEPTH_LAYOUT_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onPririTraLayoutChange: exception is ");
        }
    }

    /**
     * data must not be null, because its arrays and textPath are read before any check. shadowPath
     * is copied only when isHasShadow is true; otherwise it stays at the bean's default.
     */
    public void onPririTraStyleChange(int pageType, int screenRange, PririTraLabelBean.Data data, int textPosition,
            boolean isHasShadow, String shadowPath) {
        WallpaperUtils.logDebug(TAG, "onPririTraStyleChange");
        try {
            PririTraLabelBean bean = new PririTraLabelBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            bean.autoDraw = true;
            PririTraLabelBean.Data labelData = new PririTraLabelBean.Data();
            // position 1 uses the "down" rects, anything else the "up" rects
            labelData.textRectArray = textPosition == 1 ? data.textRectArrayDown : data.textRectArrayUp;
            labelData.textRectArrayFold = textPosition == 1 ? data.textRectArrayFoldDown : data.textRectArrayFoldUp;
            labelData.layerId = "layer_unlock_text";
            labelData.textPath = data.textPath;
            labelData.isHasShadow = isHasShadow;
            if (isHasShadow) {
                labelData.shadowPath = shadowPath;
            }
            bean.data = labelData;
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(PICTURE, MSG_ON_TEXT_STYLE_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onPririTraLayoutChange: exception is ");
        }
    }

    /**
     * The theme-side counterpart sends only styleId and textStyle, without rectangles or paths.
     */
    public void onPririTraStyleChangeToTheme(int pageType, int screenRange, int styleId, int textStyle) {
        WallpaperUtils.logDebug(TAG, "onPririTraStyleChangeToTheme");
        try {
            PririTraLabelBean bean = new PririTraLabelBean();
            bean.pageType = pageType;
            bean.screenRange = screenRange;
            bean.autoDraw = true;
            PririTraLabelBean.Data data = new PririTraLabelBean.Data();
            data.textStyle = textStyle;
            data.styleId = styleId;
            bean.data = data;
            String msg = GsonUtil.GSON.toJson(bean);
            sendMsg(THEME, MSG_ON_TEXT_STYLE_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onPririTraStyleChangeToTheme: exception is ");
        }
    }

    /**
     * setLayerId changes the caller's own data object, so after the call it names
     * "layer_unlock_text" even if the caller set something else.
     */
    public void onPririTraColorChange(int pageType, int screenRange, PririTraColorBean.Data data) {
        WallpaperUtils.logDebug(TAG, "onPririTraColorChange");
        try {
            PririTraColorBean pririTraColorBean = new PririTraColorBean();
            pririTraColorBean.pageType = pageType;
            pririTraColorBean.screenRange = screenRange;
            data.setLayerId("layer_unlock_text");
            pririTraColorBean.data = data;
            String msg = GsonUtil.GSON.toJson(pririTraColorBean);
            sendMsg(PICTURE, MSG_ON_TEXT_DEPTH_COLOR_CHANGE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onPririTraColorChange: exception is ");
        }
    }

    /**
     * Likewise overwrites the layer ID on the caller's data object, here with "layer_sticker_bg",
     * before sending it to the picture editor.
     */
    public void onStickerBackgroundColorChange(int pageType, int screenRange, StickerColorBean.Data data) {
        WallpaperUtils.logDebug(TAG, "onStickerBackgroundColorChange");
        try {
            StickerColorBean stickerColorBean = new StickerColorBean();
            stickerColorBean.pageType = pageType;
            stickerColorBean.screenRange = screenRange;
            data.setLayerId("layer_sticker_bg");
            stickerColorBean.data = data;
            String msg = GsonUtil.GSON.toJson(stickerColorBean);
            sendMsg(PICTURE, MSG_STICKER_SET_BG_COLOR, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onStickerBackgroundColorChange: exception is ");
        }
    }

    /**
     * A null data is tolerated in the log line and serialized as given. The message goes to the
     * theme editor under the sticker click-add ID.
     */
    public void onStickerSelected(int pageType, int screenRange, StickerSelectedBean.Data data) {
        WallpaperUtils.logDebug(TAG, "onStickerSelected: stickerId="
                + (data != null ? data.stickerId : null)
                + ", pageType=" + pageType + ", screenRange=" + screenRange);
        try {
            StickerSelectedBean selectedBean = new StickerSelectedBean();
            selectedBean.pageType = pageType;
            selectedBean.screenRange = screenRange;
            selectedBean.data = data;
            String msg = GsonUtil.GSON.toJson(selectedBean);
            sendMsg(THEME, MSG_ON_STICKER_CLICK_ADD, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "onStickerSelected: exception is ");
        }
    }

    /**
     * The selected layer bean is embedded unchanged as data for the picture editor.
     */
    public void stickerSelect(int pageType, int screenRange, StickerLayerItemBean bean) {
        WallpaperUtils.logDebug(TAG, "stickerSelect: pageType=" + pageType + " screenRange=" + screenRange + " layer=" + bean);
        try {
            StickerSelectBean stickerSelectBean = new StickerSelectBean();
            stickerSelectBean.pageType = pageType;
            stickerSelectBean.screenRange = screenRange;
            stickerSelectBean.data = bean;
            String msg = GsonUtil.GSON.toJson(stickerSelectBean);
            sendMsg(PICTURE, MSG_STICKER_SELECT, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "stickerSelect: exception is ");
        }
    }

    /**
     * Asks the picture editor to apply a sticker layout with autoDraw on.
     */
    public void stickerApplyLayout(int pageType, int screenRange, int layout) {
        WallpaperUtils.logDebug(TAG, "stickerApplyLayout");
        try {
            StickerLayoutBean stickerLayoutBean = new StickerLayoutBean();
            stickerLayoutBean.pageType = pageType;
            stickerLayoutBean.screenRange = screenRange;
            stickerLayoutBean.autoDraw = true;
            StickerLayoutBean.Data data = new StickerLayoutBean.Data();
            data.layout = layout;
            stickerLayoutBean.data = data;
            String msg = GsonUtil.GSON.toJson(stickerLayoutBean);
            sendMsg(PICTURE, MSG_STICKER_APPLY_LAYOUT, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "stickerApplyLayout: exception is ");
        }
    }

    /**
     * A null list is logged as size 0 and still serialized and sent.
     */
    public void stickerLayerMove(int pageType, int screenRange, List<StickerLayerItemBean> list) {
        WallpaperUtils.logDebug(TAG, "stickerLayerMove: pageType=" + pageType + " screenRange=" + screenRange + " layers size=" + (list == null ? 0 : list.size()));
        try {
            StickerLayerMoveBean stickerLayerMoveBean = new StickerLayerMoveBean();
            stickerLayerMoveBean.pageType = pageType;
            stickerLayerMoveBean.screenRange = screenRange;
            stickerLayerMoveBean.data = list;
            String msg = GsonUtil.GSON.toJson(stickerLayerMoveBean);
            sendMsg(PICTURE, MSG_STICKER_LAYER_MOVE, msg, new Object[]{msg});
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "stickerLayerMove: exception is ");
        }
    }

    /**
     * A synchronous query that returns the picture editor's raw reply, which may be null. A failed
     * put is only logged, so an empty JSON object may be sent. Exceptions from callMethod are not
     * caught here.
     */
    public Object requestStickerBitmap(boolean needBitmap) {
        if (picEditorInterface == null) {
            WallpaperUtils.logWarn(TAG, "requestStickerBitmap: picEditorInterface null");
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("needBitmap", needBitmap);
        } catch (JSONException e) {
            WallpaperUtils.logException(e, TAG, "requestStickerBitmap: json put error");
        }
        String msg = jsonObject.toString();
        Object ret = picEditorInterface.callMethod(PICTURE, MSG_STICKER_REQUEST_BITMAP, msg, null);
        WallpaperUtils.logInfo(TAG, "requestStickerBitmap needBitmap=" + needBitmap
                + " return type=" + (ret == null ? "null" : ret.getClass().getName())
                + " value=" + ret);
        return ret;
    }

    /**
     * Asks the theme editor to show the sticker panel, with no payload.
     */
    public void sendMsgShowStickerPanel() {
        try {
            sendMsg(THEME, MSG_SHOW_STICKER_PANEL, null, null);
        } catch (Exception e) {
            WallpaperUtils.logException(e, TAG, "sendMsgShowStickerPanel: exception is ");
        }
    }

    /**
     * Clears exactly eight handlers tied to 3D, edit mode, gestures, paging and screen changes.
     * All other handlers stay registered.
     */
    public void reset3dCallback() {
        WallpaperUtils.logDebug(TAG, "reset3dCallback");
        set3DButtonChangeCallback(null);
        set3DExpandImageCallback(null);
        setEditModePreparedCallback(null);
        setEditThemeTitleClickCallback(null);
        setScrollStateChangedCallback(null);
        setTwoFingersPinchChangedCallback(null);
        setPageChangedCallback(null);
        setScreenChangeCallback(null);
    }

    /**
     * Clears nine general handlers on every call, plus the raster resource and image index
     * handlers when the class name has the Raster wallpaper prefix. className must not be null.
     * Lifecycle, sticker, suck-color and the remaining handlers are left in place.
     */
    public void resetCallback(String className) {
        WallpaperUtils.logDebug(TAG, "resetCallback");
        setCustomDataChangedCallback(null);
        setAbandonEditCallback(null);
        setCutOutImageCallback(null);
        setPanelDialogShowListener(null);
        setToCompositionModelCallback(null);
        setDoImageChangedCallback(null);
        setOnConfigChange(null);
        setPageLoadCompleteCallback(null);
        setOnPreviewCallBack(null);
        // raster wallpapers also drop their raster-specific callbacks
        if (className.startsWith("com.vivo.livewallpaper.box.wallpaper.Raster")) {
            setRasterResChangedCallback(null);
            setImageIndexChangedCallback(null);
        }
    }

    /**
     * Routes by sender: THEME, PICTURE and UNLOCK each map to one interface, and any other code or
     * a missing interface sends nothing. The editor's return value is discarded, which is why
     * query methods call the interfaces directly.
     */
    private void sendMsg(int sender, String msgId, String msg, Object[] objs) {
        WallpaperUtils.logWarn(TAG, "sendMsg sender:" + sender + " MsgId:" + msgId + " msg" + msg);
        if (sender == ThemeEditInterfaceWrap.THEME && themeEditorInterface != null) {
            themeEditorInterface.callMethod(sender, msgId, msg, objs);
        }
        if (sender == ThemeEditInterfaceWrap.PICTURE && picEditorInterface != null) {
            picEditorInterface.callMethod(sender, msgId, msg, objs);
        }
        if (sender == ThemeEditInterfaceWrap.UNLOCK && lockEditorInterface != null){
            lockEditorInterface.callMethod(sender,msgId,msg,objs);
        }
    }

    /**
     * Missing keys leave the matching slot null, which disables that route. Each call replaces all
     * three slots, so omitting a key also removes an interface set earlier. The map itself must
     * not be null.
     */
    public void setInterface(Map<Integer, IEditorInterface> interfaces) {
        WallpaperUtils.logDebug(TAG, "setInterface :interfaces:" + interfaces);
        picEditorInterface = interfaces.get(PICTURE);
        themeEditorInterface = interfaces.get(THEME);
        lockEditorInterface = interfaces.get(UNLOCK);
        WallpaperUtils.logDebug(TAG, "setInterface :picEditorInterface:" + picEditorInterface + " themeEditorInterface:" + themeEditorInterface);
    }

    /**
     * Returns the same dispatcher instance on every call, so registering it more than once does
     * not create extra state.
     */
    public IEditorCallback getCallback() {
        return mCallback;
    }

    public void setPageLoadCompleteCallback(IPageLoadCompleteCallback pageLoadCompleteCallback) {
        this.mPageLoadCompleteCallback = pageLoadCompleteCallback;
    }

    public void setStickerCountChangedCallback(IStickerCountChangedCallback callback) {
        this.mStickerCountChangedCallback = callback;
    }

    public void setStickerLayoutChangedCallback(IStickerLayoutChangedCallback callback) {
        this.mStickerLayoutChangedCallback = callback;
    }

    /**
     * Receives the "isDoodleEmpty" flag parsed from the doodle empty-state message sent by the
     * lock sender.
     */
    public interface OnDoodleEmptyStateCallback{
        void onState(boolean isDoodleEmpty);
    }

}
