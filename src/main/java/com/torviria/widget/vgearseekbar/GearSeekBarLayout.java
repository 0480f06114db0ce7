/*
 * Builds a RelativeLayout around one seek bar and optional start and end icons, then forwards
 * progress, tick, thumb, style and enabled calls to whichever seek bar was built. The constructor
 * only reads sizes, margins, flags and the two icon drawables from styled attributes. initSeekBar
 * must run afterwards to create the children, and calling it again clears and rebuilds them. It
 * builds either a gear seek bar from gearFactory or a plain SeekBar styled from resources, then
 * places the children through addSeekBarView and addStretchViews. For the gear seek bar the icons
 * become inner padding and stretch views; for a plain SeekBar they become relative-layout anchors,
 * and tick calls reach it through reflection.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.lang.reflect.Method;
import java.util.List;

import app.keyguard.ComponentFactory;
import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.vivo.livewallpaper.box.R;

/**
 * Hosts one of two seek bars: an AbstractVSeekbar from gearFactory, or a plain SeekBar in
 * seekBar. Every forwarder checks gearSeekBar first and then seekBar, so gearSeekBar wins when
 * both are set.
 */
public abstract class GearSeekBarLayout extends RelativeLayout implements TickLevelProvider {

    /**
     * Kept so initSeekBar can build every child view after construction.
     */
    public final Context context;

    /**
     * Assigned only in initSeekBar's gear branches; it stays null before that call and when the
     * factory returns null.
     */
    public AbstractVSeekbar gearSeekBar;
    /**
     * Holds the row height that initSeekBar computed, despite the name; it equals padding there,
     * so every add call passes the same height.
     */
    public int seekBarWidth;
    public boolean progressInThumbCenter;
    /**
     * initSeekBar overwrites this with true before any branch reads it; the constructor's value
     * comes from attribute index 6.
     */
    public boolean created = false;
    public boolean allowStretch;
    public ImageView startView;
    public ImageView endView;
    public SeekBar seekBar;

    /**
     * Start icon geometry: width and height size its layout params, and the width plus both
     * margins become the gear seek bar's start padding. addStretchViews replaces these with the
     * icon's own RelativeLayout params when it already has some.
     */
    public int startStretchWidth;
    public int startStretchHeight;
    public int startMarginStart;
    public int startMarginEnd;
    public final Drawable startDrawable;

    public int endStretchWidth;
    public int endStretchHeight;
    public int endMarginEnd;
    public int endMarginStart;
    public final Drawable endDrawable;
    /**
     * Last flag passed to setVigourStyle; setThumb replays it after the thumb changes.
     */
    public boolean vigourStyle = false;
    /**
     * Passed to the factory on the vigourSupported path and by the second path's night branch; the
     * second path's day branch passes false instead.
     */
    public boolean vigourEnabled = SeekBarDrawables.vigourSupported;
    public final ComponentFactory gearFactory;
    /**
     * Holds f_2.getRomVersion(), not a screen density; setVigourStyle compares it with 13.0.
     */
    public final float density;

    /**
     * Defaults come from dimension resources. Each icon height defaults to the default stretch
     * width, so an icon without size attributes is square. Each inner margin (startMarginEnd,
     * endMarginStart) defaults to the stretch padding dimension.
     */
    public GearSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        progressInThumbCenter = true;
        allowStretch = true;
        int defaultPaddingStartEnd = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.gear_seek_bar_layout_default_padding_start_end);
        int defaultStretchWidth = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.gear_seek_bar_layout_default_stretch_width);
        int defaultStretchPaddingStart = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.gear_seek_bar_layout_default_stretch_padding_start);

        this.context = context;

        density = f_2.getRomVersion();
        gearFactory = new ComponentFactory(11);

        // Values are read by position in SeekBarAttrs.attrIds, so reordering that array changes
        // which value each field gets; the TypedArray is recycled once every field has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, SeekBarAttrs.attrIds, 0, 0);
        this.created = ta.getBoolean(6, true);
        this.progressInThumbCenter = ta.getBoolean(7, true);
        this.allowStretch = ta.getBoolean(5, true);
        this.startStretchWidth = ta.getDimensionPixelSize(14, defaultStretchWidth);
        this.startStretchHeight = ta.getDimensionPixelSize(11, defaultStretchWidth);
        this.startMarginStart = ta.getDimensionPixelSize(13, defaultPaddingStartEnd);
        this.startMarginEnd = ta.getDimensionPixelSize(12, defaultStretchPaddingStart);
        this.startDrawable = ta.getDrawable(10);
        this.endStretchWidth = ta.getDimensionPixelSize(4, defaultStretchWidth);
        this.endStretchHeight = ta.getDimensionPixelSize(1, defaultStretchWidth);
        this.endMarginEnd = ta.getDimensionPixelSize(2, defaultPaddingStartEnd);
        this.endMarginStart = ta.getDimensionPixelSize(3, defaultStretchPaddingStart);
        this.endDrawable = ta.getDrawable(0);
        ta.recycle();

    }

    public final boolean hasGearSeekBar() {
        return this.gearSeekBar != null;
    }

    /**
     * paddingStartEnd becomes the height of the seek bar row after a minimum is applied; nightmode
     * selects the factory's night variant or the night SeekBar style.
     */
    public final void initSeekBar(int paddingStartEnd, boolean nightmode) {
        int padding = paddingStartEnd;
        created = true;
        Context context = this.context;
        // Worked example: with a minimum thumb height of 30 and smallPaddingPx of 18, a request of
        // 40 becomes 48, while a request of 60 stays 60.
        padding = Math.max(padding, WallpaperDisplayHelper.getDimensionPixelOffsetSafe(context, R.dimen.abstract_v_seekbar_min_thumb_height) + SeekBarDrawables.smallPaddingPx);
        seekBarWidth = padding;
        // Clears earlier children and icon views so a repeated call rebuilds the layout; the same
        // startDrawable and endDrawable instances are set on the new ImageViews.
        removeAllViews();
        this.startView = null;
        this.endView = null;
        if (this.startDrawable != null && context != null) {
            ImageView startView = new ImageView(context);
            startView.setImageDrawable(this.startDrawable);
            this.startView = startView;
        }

        if (this.endView == null && this.endDrawable != null && context != null) {
            ImageView endView = new ImageView(context);
            endView.setImageDrawable(this.endDrawable);
            this.endView = endView;
        }

        try {
            if (SeekBarDrawables.vigourSupported) {
                boolean progressInCenter = this.progressInThumbCenter;
                boolean stretch = this.allowStretch;
                if (created) {
                    this.gearSeekBar = gearFactory.createSeekBar(context, nightmode, this.vigourEnabled);
                } else {
                    this.gearSeekBar = null;
                }
                gearSeekBar.setAllowStretch(stretch);
                gearSeekBar.setProgressInThumbCenter(progressInCenter);
                if (startView == null && endView == null) {
                    addSeekBarView(padding, gearSeekBar);
                } else {
                    addSeekBarView(seekBarWidth, gearSeekBar);
                }
                // addSeekBarView already handed the icons to the gear seek bar; here they are also
                // added as children of this layout with their own alignment rules.
                addStretchViews();
            } else if (!created || WallpaperUtils.getMergedRomVersion(context) >= 14.0f && !SeekBarDrawables.vigourSupported) {
                if (nightmode) {
                    this.gearSeekBar = gearFactory.createSeekBar(context, true, this.vigourEnabled);
                } else {
                    // The day variant passes false as the factory's third argument, whatever
                    // vigourEnabled holds.
                    this.gearSeekBar = gearFactory.createSeekBar(context, false, false);
                }

                // The factory may return null. Then no child is added and every forwarder falls
                // back to seekBar.
                if (gearSeekBar == null) {
                    return;
                }
                gearSeekBar.setAllowStretch(allowStretch);
                gearSeekBar.setProgressInThumbCenter(progressInThumbCenter);
                if (startView == null && endView == null) {
                    addSeekBarView(padding, gearSeekBar);
                } else {
                    addSeekBarView(padding, gearSeekBar);
                }
                addStretchViews();
            } else {
                if (nightmode) {
                    // Exact float comparison: the alternate night style is used only when
                    // f_2.getRomVersion() returns exactly 13.5.
                    if (f_2.getRomVersion() == 13.5F) {
                        this.seekBar = new SeekBar(context, null, 0, R.style.gear_seek_bar_layout_seekbar_2);
                    } else {
                        this.seekBar = new SeekBar(context, null, 0, R.style.gear_seek_bar_layout_seekbar);
                    }
                } else {
                    // Looks up a style by name at runtime; a result of 0 means the style was not
                    // found, so the app's own seek bar style is used.
                    int themeId = WallpaperDisplayHelper.getResourceIdByName(context, "vivo:style/Widget.Vigour.SeekBar.Light", "null", "vivo");
                    if (themeId == 0) {
                        themeId = R.style.component_factory_create_seek_bar;
                    }
                    this.seekBar = new SeekBar(context, null, 0, themeId);
                }

                if (seekBar == null) {
                    return;
                }
                // The icons go in first here because addStretchViews assigns their ids, and
                // addSeekBarView then anchors the SeekBar to those ids with RIGHT_OF and LEFT_OF;
                // in the other order the rules would point at View.NO_ID.
                addStretchViews();
                if (startView == null && endView == null) {
                    addSeekBarView(padding, seekBar);
                } else {
                    addSeekBarView(padding, seekBar);
                }

            }
        } catch (Exception exception) {
            // Any failure during creation is logged and swallowed, which leaves whatever children
            // were added before it; the night-mode step below still runs.
            k_2.f("V", "vprogressSeekbar init error:" + exception.getMessage());
        }

        // Only the gear seek bar gets this call; a plain SeekBar does not.
        AbstractVSeekbar seekbar = gearSeekBar;
        if (seekbar != null) {
            f_2.setViewNightMode(0, seekbar);
        }

    }

    /**
     * A null seekBarView adds nothing. The gear seek bar gets no relative rules for the icons;
     * instead its inner padding is widened by each icon's width plus both of its margins, and it
     * receives the icon views.
     */
    public final void addSeekBarView(int height, View seekBarView) {
        if (seekBarView == null) {
            return;
        }
        int paddingStart;
        int paddingEnd;
        if (seekBarView instanceof AbstractVSeekbar) {
            AbstractVSeekbar gearSeekView = (AbstractVSeekbar) seekBarView;
            ImageView startView = this.startView;
            ImageView endView = this.endView;
            if (startView != null && endView != null) {
                // Example: startStretchWidth 24, startMarginStart 16 and startMarginEnd 8 give 48
                // px of padding on the start side.
                paddingStart = startStretchWidth + startMarginStart + startMarginEnd;
                paddingEnd = endStretchWidth + endMarginEnd + endMarginStart;
                // Under RTL the two sums swap arguments. The single-icon branches below also swap:
                // the start icon's sum goes to the end padding and the end icon's sum to the start
                // padding.
                gearSeekView.setSeekbarPaddingStartEnd(isLayoutRtl() ? paddingEnd : paddingStart, !isLayoutRtl() ? paddingEnd : paddingStart);
            } else if (startView != null) {
                if (isLayoutRtl()) {
                    gearSeekView.setSeekbarPaddingEnd(startStretchWidth + startMarginStart + startMarginEnd);
                } else {
                    gearSeekView.setSeekbarPaddingStart(startStretchWidth + startMarginStart + startMarginEnd);
                }
            } else if (endView != null) {
                if (isLayoutRtl()) {
                    gearSeekView.setSeekbarPaddingStart(endStretchWidth + endMarginEnd + endMarginStart);
                } else {
                    gearSeekView.setSeekbarPaddingEnd(endStretchWidth + endMarginEnd + endMarginStart);
                }
            }

            if (startView != null) {
                gearSeekView.setStartStretchView(startView);
            }

            if (endView != null) {
                gearSeekView.setEndStretchView(endView);
            }
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // Only a plain SeekBar is anchored between the icons; both kinds fill the width, get the
        // passed height and are centered.
        if (seekBarView instanceof SeekBar) {
            if (startView != null) {
                params.addRule(RelativeLayout.RIGHT_OF, startView.getId());
            }

            if (endView != null) {
                params.addRule(RelativeLayout.LEFT_OF, endView.getId());
            }
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(seekBarView, params);

    }

    /**
     * Adds each icon that exists, aligned to the parent's start or end edge and centered
     * vertically. An icon that already carries RelativeLayout params keeps them, and their size
     * and margins overwrite this layout's fields; otherwise new params are built from those
     * fields. The ImageViews created by initSeekBar have no params yet, so the attribute values
     * apply there.
     */
    public final void addStretchViews() {
        ImageView startView = this.startView;
        ImageView endView = this.endView;
        if (startView != null) {
            // An id is generated only when missing, so addSeekBarView can reference it in RIGHT_OF
            // and LEFT_OF rules.
            if (startView.getId() == View.NO_ID) {
                startView.setId(View.generateViewId());
            }

            LayoutParams startViewLp = (startView.getLayoutParams() instanceof LayoutParams) ? (LayoutParams) startView.getLayoutParams() : null;
            LayoutParams params = null;

            if (startViewLp != null) {
                this.startStretchWidth = startViewLp.width;
                this.startStretchHeight = startViewLp.height;
                this.startMarginStart = startViewLp.getMarginStart();
                this.startMarginEnd = startViewLp.getMarginEnd();
            }

            if (startViewLp != null) {
                params = startViewLp;
            } else {
                params = new LayoutParams(this.startStretchWidth, this.startStretchHeight);
            }

            // 设置规则
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Only the outer margin goes on the params; startMarginEnd counts only in
            // addSeekBarView's padding sum.
            params.setMarginStart(this.startMarginStart);

            // 添加到RelativeLayout
            this.addView(startView, params);
            this.startView = startView;
            startView.setOnClickListener(null);
        }

        if (endView != null) {
            // 自动生成ID（如果没有）
            if (endView.getId() == View.NO_ID) {
                endView.setId(View.generateViewId());
            }

            LayoutParams endViewLp = (endView.getLayoutParams() instanceof LayoutParams) ? (LayoutParams) endView.getLayoutParams() : null;
            LayoutParams params = null;

            if (endViewLp != null) {
                this.endStretchWidth = endViewLp.width;
                this.endStretchHeight = endViewLp.height;
                this.endMarginStart = endViewLp.getMarginStart();
                this.endMarginEnd = endViewLp.getMarginEnd();
            }

            if (endViewLp != null) {
                params = endViewLp;
            } else {
                params = new LayoutParams(this.endStretchWidth, this.endStretchHeight);
            }

            // 设置规则
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // As with the start icon, only the outer margin is set here; endMarginStart counts
            // only in the padding sum.
            params.setMarginEnd(this.endMarginEnd);

            // 添加到RelativeLayout
            this.addView(endView, params);
            this.endView = endView;
            endView.setOnClickListener(null);
        }
    }

    /**
     * For the gear seek bar the result is relative to its setMinValue: a raw progress of 7 with
     * setMinValue 2 returns 5. A plain SeekBar's progress is returned unchanged, and 0 is returned
     * when neither seek bar exists.
     */
    public int getProgress() {
        if (this.hasGearSeekBar()) {
            int originalProgress = this.gearSeekBar.getProgress();
            int minValue = this.gearSeekBar.setMinValue;
            return originalProgress - minValue;
        } else {
            SeekBar seekbar = this.seekBar;
            if (seekbar == null) {
                k_2.f("V", " seekBar is null");
                return 0;
            } else {
                return seekbar.getProgress();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        // Reports the child's state; with no seek bar it falls back to the layout's own flag.
        View seekbarView = this.gearSeekBar;
        if (seekbarView != null) {
            return seekbarView.isEnabled();
        } else {
            SeekBar seekbar = this.seekBar;
            return seekbar != null ? seekbar.isEnabled() : super.isEnabled();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        AbstractVSeekbar seekbar = this.gearSeekBar;
        if (seekbar != null) {
            // The gear seek bar's onAttachedToWindow is called directly, right after the layout's
            // own.
            seekbar.onAttachedToWindow();
        }

    }

    /**
     * The flag is stored before forwarding so setThumb can reapply it. On a plain SeekBar the
     * reflective call is made only when density is at least 13.0, and a missing method or failed
     * call is ignored.
     */
    public void setVigourStyle(boolean nightMode) {
        this.vigourStyle = nightMode;
        if (this.hasGearSeekBar()) {
            this.gearSeekBar.setVigourStyle(nightMode);
        } else {
            SeekBar seekbar = this.seekBar;
            if (seekbar != null && this.density >= 13.0f) {
                try {
                    Method setVigourStyleMethod = seekbar.getClass().getMethod("setVigourStyle", new Class[]{Boolean.TYPE});
                    setVigourStyleMethod.invoke(this.seekBar, nightMode);
                } catch (Exception e) {

                }
            }
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        AbstractVSeekbar seekbar = this.gearSeekBar;
        if (seekbar != null) {
            seekbar.setEnabled(enabled);
        } else {
            SeekBar seekbarView = this.seekBar;
            if (seekbarView != null) {
                seekbarView.setEnabled(enabled);
            }
        }
        // super runs on every path, so the layout's own enabled flag matches the value given to
        // the seek bar.
        super.setEnabled(enabled);
    }


    public void setCurrentTickLevel(int level) {
        if (this.hasGearSeekBar()) {
            this.gearSeekBar.setCurrentTickLevel(level);
        } else {
            SeekBar seekbar = this.seekBar;
            if (seekbar == null) {
                k_2.f("V", "setCurrentTickLevel seekBar is null");
            } else {
                try {
                    // getMethod finds only a public method with this exact int signature; if the
                    // SeekBar has none, the exception is swallowed and no level is set.
                    Method setCurrentTickLevel = seekbar.getClass().getMethod("setCurrentTickLevel", new Class[]{Integer.TYPE});
                    setCurrentTickLevel.invoke(this.seekBar, level);
                } catch (Exception e) {

                }
            }
        }
    }

    public void setTickContentDes(List<String> des) {
        if (this.hasGearSeekBar()) {
            this.gearSeekBar.setTickContentDes(des);
        } else {
            SeekBar seekBar = this.seekBar;
            if (seekBar == null) {
                k_2.f("V", "setTickContentDes seekBar is null");
            } else {
                try {
                    // The lookup needs a public method taking java.util.List; any lookup or call
                    // failure is ignored.
                    Method setTickContentDes = seekBar.getClass().getMethod("setTickContentDes", new Class[]{List.class});
                    setTickContentDes.invoke(this.seekBar, des);
                } catch (Exception e) {

                }
            }
        }
    }

    public void setTickCount(int tickCount) {
        // Every request is logged, even when no seek bar exists to receive it.
        k_2.b("V", "setTickCount :" + tickCount);
        AbstractVSeekbar seekbar = this.gearSeekBar;
        if (seekbar != null) {
            seekbar.setTickCount(tickCount);
        } else {
            SeekBar seekBar = this.seekBar;
            if (seekBar == null) {
                k_2.f("V", "setTickCount seekBar is null");
            } else {
                try {
                    Method setTickCount = seekBar.getClass().getMethod("setTickCount", new Class[]{Integer.TYPE});
                    setTickCount.invoke(this.seekBar, tickCount);
                } catch (Exception e) {

                }
            }
        }

    }

    @Override
    public int getCurrentTickLevel() {
        // Stays 0 when no seek bar exists, or when the reflective lookup, call or Integer cast
        // fails, so those cases look the same as a real level of 0.
        int progress = 0;
        AbstractVSeekbar seekbar = this.gearSeekBar;
        if (seekbar != null) {
            progress = seekbar.getCurrentTickLevel();
        } else {
            SeekBar seekBar = this.seekBar;
            if (seekBar == null) {
                k_2.f("V", "getCurrentTickLevel seekBar is null");
            } else {
                try {
                    Method getCurrentProgress = seekBar.getClass().getMethod("getCurrentTickLevel", new Class[0]);
                    progress = (Integer) getCurrentProgress.invoke(this.seekBar, new Object[0]);
                } catch (Exception e) {

                }
            }
        }
        return progress;
    }

    /**
     * Reapplies vigourStyle after the thumb changes, for both kinds of seek bar; when no seek bar
     * exists it returns early and skips that step.
     */
    public void setThumb(Drawable thumb) {
        if (this.hasGearSeekBar()) {
            this.gearSeekBar.setThumb(thumb);
        } else {
            AbsSeekBar seekbar = this.seekBar;
            if (seekbar == null) {
                k_2.f("V", " seekBar is null");
                return;
            }

            this.seekBar.setThumb(thumb);
        }

        this.setVigourStyle(this.vigourStyle);
    }

}
