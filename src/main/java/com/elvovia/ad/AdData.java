/*
 * Holds one parsed ad as a tree of mutable, package-private records: nested classes group the
 * layout, playback, tracking and payment settings, and most coded enums turn an int code back into
 * a constant with a fromValue scan that throws UnknownValueException when nothing matches. The
 * files the ad needs sit in ResourceOrImage leaves spread through that tree, each pointing at a
 * SharedResource, a NonSharedResource or neither. getSharedResources and getNonSharedResources
 * walk configWithIds, and for the non-shared side also movie, previewImage and postviewImage, and
 * build a fresh flat list on every call. findSharedResource and isAllDownloaded sit on top of
 * those walks. The resource objects are the shared state: their localPath and isTotal fields are
 * mutable, so each walk reports whatever download progress has been written into them.
 */
package com.elvovia.ad;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad is the complete record for all kinds of data about an ad.
 */
final class AdData {
    /**
     * Checked exception thrown by every fromValue lookup when no constant carries the given code,
     * so callers that parse codes must handle or declare it.
     */
    final static class UnknownValueException extends Exception {
        UnknownValueException(Class<? extends Enum<?>> enumClass, int value) {
            // Class.getName gives the binary name, so a nested enum prints with a $ separator; for
            // example TimeRangeType with code 9 yields the message "Unknown
            // com.elvovia.ad.AdData$TimeRangeType: 9".
            super(String.format("Unknown %s: %d", enumClass.getName(), value));
        }
    }

    /**
     * Codes run from 1 to 5 with no zero, so a missing or zero code is rejected by fromValue
     * instead of falling back to a default constant.
     */
    enum TimeRangeType {
        ALL_TIME(1),
        AFTER_VIEW_THROUGH(2),
        BEFORE_VIEW_THROUGH(3),
        START_END(4),
        START_MS_TO_BEFORE_VIEW_THROUGH(5);

        /**
         * Wire code for the constant; fromValue compares against this field rather than ordinal(),
         * so reordering the constants keeps every code stable.
         */
        final int value;

        TimeRangeType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over values() that returns the first constant whose code matches, e.g.
         * fromValue(4) returns START_END while fromValue(0) or fromValue(6) throws
         * UnknownValueException.
         */
        static TimeRangeType fromValue(int value) throws UnknownValueException {
            for (TimeRangeType t : TimeRangeType.values()) {
                if (t.value == value) {
                    return t;
                }
            }
            throw new UnknownValueException(TimeRangeType.class, value);
        }
    }

    /**
     * Time window used by CustomLayoutCondition.timeRange. Both bounds are boxed and stay null
     * unless set, and no ordering between start and end is enforced here.
     */
    final static class TimeRange {

        @Override
        public String toString() {
            return "TimeRange{" +
                    "timeRangeType=" + timeRangeType +
                    ", startPlayTimeMs=" + startPlayTimeMs +
                    ", endPlayTimeMs=" + endPlayTimeMs +
                    '}';
        }

        TimeRangeType timeRangeType;
        /**
         * Offsets are play-time milliseconds held as Integer, which caps them at 2147483647 ms,
         * roughly 24.8 days of playback.
         */
        Integer startPlayTimeMs;
        Integer endPlayTimeMs;
    }

    /**
     * Groups the four full-screen phases of an AdContent. Once an AdContent carries one of these,
     * both resource walks read midConfig and postConfig from it, while enterConfig and exitConfig
     * are read only by toString.
     */
    final static class NewFullScreenConfig {

        @Override
        public String toString() {
            return "NewFullScreenConfig{" +
                    "enterConfig=" + enterConfig +
                    ", exitConfig=" + exitConfig +
                    ", midConfig=" + midConfig +
                    ", postConfig=" + postConfig +
                    '}';
        }

        FullScreenConfigs.EnterConfig enterConfig;
        FullScreenConfigs.ExitConfig exitConfig;
        FullScreenConfigs.MidConfig midConfig;
        FullScreenConfigs.PostConfig postConfig;
    }

    /**
     * Namespace for the full-screen option records and their coded enums; it holds no state of its
     * own and is never instantiated by this class.
     */
    final static class FullScreenConfigs {
        /**
         * Codes start at 0, so a zero code maps to CONTINUE_BEFORE_ENTER_FULL_SCREEN rather than
         * failing in fromValue.
         */
        enum EnterSoundOption {
            CONTINUE_BEFORE_ENTER_FULL_SCREEN(0),
            ENABLE(1),
            DISABLE(2);

            final int value;

            EnterSoundOption(int value) {
                this.value = value;
            }

            /**
             * Same scan as the other lookups: fromValue(1) gives ENABLE, fromValue(3) throws
             * because the enter options stop at 2.
             */
            static EnterSoundOption fromValue(int value) throws UnknownValueException {
                for (EnterSoundOption t : EnterSoundOption.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(EnterSoundOption.class, value);
            }

        }

        /**
         * Both fields are boxed and null until set, so a null continuePlaying is a distinct state
         * from an explicit false.
         */
        final static class EnterConfig {
            @Override
            public String toString() {
                return "EnterConfig{" +
                        "continuePlaying=" + continuePlaying +
                        ", soundConfig=" + soundConfig +
                        '}';
            }

            Boolean continuePlaying;
            EnterSoundOption soundConfig;
        }

        /**
         * Adds code 3, which EnterSoundOption lacks, so a code of 3 is valid here but throws if
         * passed to the enter lookup.
         */
        enum ExitSoundOption {
            CONTINUE_BEFORE_EXIT_FULL_SCREEN(0),
            ENABLE(1),
            DISABLE(2),
            CONTINUE_PREVIOUS_PLAYING_IN_NON_FULL_SCREEN(3);

            final int value;

            ExitSoundOption(int value) {
                this.value = value;
            }

            /**
             * fromValue(3) returns CONTINUE_PREVIOUS_PLAYING_IN_NON_FULL_SCREEN; any code outside
             * 0 to 3 throws.
             */
            static ExitSoundOption fromValue(int value) throws UnknownValueException {
                for (ExitSoundOption t : ExitSoundOption.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(ExitSoundOption.class, value);
            }
        }

        /**
         * Exit-phase settings; only the sound option is kept, and it stays null until assigned.
         */
        final static class ExitConfig {
            @Override
            public String toString() {
                return "ExitConfig{" +
                        "soundConfig=" + soundConfig +
                        '}';
            }

            ExitSoundOption soundConfig;
        }

        /**
         * Names which MidConfig branch applies; codes are 1 and 2, so a zero code throws in
         * fromValue.
         */
        enum MidType {
            BUTTON_PLACEMENT_CONFIG(1),
            CUSTOM_LAYOUT_CONFIG(2);

            final int value;

            MidType(int value) {
                this.value = value;
            }

            static MidType fromValue(int value) throws UnknownValueException {
                for (MidType t : MidType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(MidType.class, value);
            }
        }

        /**
         * Carries both mid-phase branches side by side. The resource walks check each branch for
         * null on its own and collect from both when both are set, without consulting midType.
         */
        final static class MidConfig {

            @Override
            public String toString() {
                return "MidConfig{" +
                        "midType=" + midType +
                        ", midButtonPlacementConfig=" + midButtonPlacementConfig +
                        ", midCustomLayoutConfig=" + midCustomLayoutConfig +
                        '}';
            }

            MidType midType;
            MidButtonPlacementConfig midButtonPlacementConfig;
            MidCustomLayoutConfig midCustomLayoutConfig;
        }

        /**
         * Button-based mid-phase layout. The walks visit the images of its exit, redirect and
         * toggle-sound buttons; the seek bar and tap control configs hold no images and are not
         * visited.
         */
        final static class MidButtonPlacementConfig {

            @Override
            public String toString() {
                return "MidButtonPlacementConfig{" +
                        "orientationType=" + orientationType +
                        ", swipable=" + swipable +
                        ", exitFullScreenAfterRedirect=" + exitFullScreenAfterRedirect +
                        ", videoClickType=" + videoClickType +
                        ", blankSpaceClickType=" + blankSpaceClickType +
                        ", tapControlConfig=" + tapControlConfig +
                        ", exitButtonConfig=" + exitButtonConfig +
                        ", redirectButtonConfig=" + redirectButtonConfig +
                        ", toggleSoundButtonConfig=" + toggleSoundButtonConfig +
                        ", seekBarConfig=" + seekBarConfig +
                        '}';
            }

            OrientationType orientationType;
            Boolean swipable;
            /**
             * Defaults to false, unlike swipable, which stays null until assigned; readers can
             * unbox this one without a null check as long as it is not reassigned to null.
             */
            Boolean exitFullScreenAfterRedirect = false;
            VideoClickType videoClickType;
            BlankSpaceClickType blankSpaceClickType;
            TapControlConfig tapControlConfig;
            ExitButtonConfig exitButtonConfig;
            RedirectButtonConfig redirectButtonConfig;
            ToggleSoundButtonConfig toggleSoundButtonConfig;
            SeekBarConfig seekBarConfig;
        }

        /**
         * Holds the button placement fields plus default and landscape backgrounds and creative
         * lists. Both walks add customLayoutConfigDefault to the creative lists without a null
         * check and then iterate its creatives, so it must be set whenever this config is present;
         * the landscape list is optional.
         */
        final static class MidCustomLayoutConfig {

            @Override
            public String toString() {
                return "MidButtonPlacementConfig{" +
                        "orientationType=" + orientationType +
                        ", swipable=" + swipable +
                        ", exitFullScreenAfterRedirect=" + exitFullScreenAfterRedirect +
                        ", videoClickType=" + videoClickType +
                        ", blankSpaceClickType=" + blankSpaceClickType +
                        ", tapControlConfig=" + tapControlConfig +
                        ", exitButtonConfig=" + exitButtonConfig +
                        ", redirectButtonConfig=" + redirectButtonConfig +
                        ", toggleSoundButtonConfig=" + toggleSoundButtonConfig +
                        ", seekBarConfig=" + seekBarConfig +
                        ", backgroundImageDefault=" + backgroundImageDefault +
                        ", customLayoutConfigDefault=" + customLayoutConfigDefault +
                        ", backgroundImageLandscape=" + backgroundImageLandscape +
                        ", customLayoutConfigLandscape=" + customLayoutConfigLandscape +
                        '}';
            }

            OrientationType orientationType;
            Boolean swipable;
            Boolean exitFullScreenAfterRedirect = false;
            VideoClickType videoClickType;
            BlankSpaceClickType blankSpaceClickType;
            TapControlConfig tapControlConfig;
            ExitButtonConfig exitButtonConfig;
            RedirectButtonConfig redirectButtonConfig;
            ToggleSoundButtonConfig toggleSoundButtonConfig;
            SeekBarConfig seekBarConfig;
            ResourceOrImage backgroundImageDefault;
            AdContent.CreativeList customLayoutConfigDefault;
            ResourceOrImage backgroundImageLandscape;
            AdContent.CreativeList customLayoutConfigLandscape;
        }

        /**
         * Codes 0 to 3, so a zero code maps to FIX_TO_CURRENT_ORIENTATION.
         */
        enum OrientationType {
            FIX_TO_CURRENT_ORIENTATION(0),
            FIX_TO_LANDSCAPE(1),
            FIX_TO_PORTRAIT(2),
            FOLLOW_TO_DEVICE_ORIENTATION(3);

            final int value;

            OrientationType(int value) {
                this.value = value;
            }

            /**
             * fromValue(2) returns FIX_TO_PORTRAIT; codes above 3 or below 0 throw
             * UnknownValueException.
             */
            static OrientationType fromValue(int value) throws UnknownValueException {
                for (OrientationType t : OrientationType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(OrientationType.class, value);
            }
        }

        /**
         * Codes 0 to 3 with NONE at zero, so an unset-looking zero code still decodes to a
         * constant.
         */
        enum VideoClickType {
            NONE(0),
            PAUSE_RESUME(1),
            REDIRECT(2),
            DISPLAY_ELEMENTS(3);

            final int value;

            VideoClickType(int value) {
                this.value = value;
            }

            static VideoClickType fromValue(int value) throws UnknownValueException {
                for (VideoClickType t : VideoClickType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(VideoClickType.class, value);
            }
        }

        /**
         * Same four codes and names as VideoClickType but a separate type, so converting one to
         * the other goes through the code, e.g.
         * BlankSpaceClickType.fromValue(VideoClickType.REDIRECT.value) gives REDIRECT.
         */
        enum BlankSpaceClickType {
            NONE(0),
            PAUSE_RESUME(1),
            REDIRECT(2),
            DISPLAY_ELEMENTS(3);

            final int value;

            BlankSpaceClickType(int value) {
                this.value = value;
            }

            static BlankSpaceClickType fromValue(int value) throws UnknownValueException {
                for (BlankSpaceClickType t : BlankSpaceClickType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(BlankSpaceClickType.class, value);
            }
        }

        /**
         * Position, size, display type and object are all reference types that stay null until
         * set; the walks read only object.resourceOrImage from here.
         */
        final static class ExitButtonConfig {

            @Override
            public String toString() {
                return "ExitButtonConfig{" +
                        "position=" + position +
                        ", size=" + size +
                        ", displayType=" + displayType +
                        ", object=" + object +
                        '}';
            }

            ElementPosition position;
            ElementSize size;
            ElementDisplayType displayType;
            ElementObject object;
        }

        /**
         * NONE plus a nine-cell grid with codes 0 to 9 and no gaps, but the codes are not in row
         * order: TOP_RIGHT is 2 while TOP_CENTER is 5 and MIDDLE_LEFT is 6.
         */
        enum ElementPosition {
            NONE(0),
            TOP_LEFT(1),
            TOP_RIGHT(2),
            BOTTOM_LEFT(3),
            BOTTOM_RIGHT(4),
            TOP_CENTER(5),
            MIDDLE_LEFT(6),
            MIDDLE_CENTER(7),
            MIDDLE_RIGHT(8),
            BOTTOM_CENTER(9);

            final int value;

            ElementPosition(int value) {
                this.value = value;
            }

            /**
             * fromValue(7) returns MIDDLE_CENTER; 10 or any negative code throws.
             */
            static ElementPosition fromValue(int value) throws UnknownValueException {
                for (ElementPosition t : ElementPosition.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(ElementPosition.class, value);
            }
        }

        /**
         * Sizing kept separately for portrait and landscape, each as a width and an aspect ratio;
         * no height field exists here, and all four values are boxed and may be null.
         */
        final static class ElementSize {

            @Override
            public String toString() {
                return "ElementSize{" +
                        "portraitWidth=" + portraitWidth +
                        ", portraitAspectRatio=" + portraitAspectRatio +
                        ", landscapeWidth=" + landscapeWidth +
                        ", landscapeAspectRatio=" + landscapeAspectRatio +
                        '}';
            }

            Double portraitWidth;
            Double portraitAspectRatio;
            Double landscapeWidth;
            Double landscapeAspectRatio;
        }

        /**
         * Codes 1 and 2 only, so zero throws in fromValue.
         */
        enum ElementDisplayType {
            ALWAYS(1),
            ON_TAP(2);

            final int value;

            ElementDisplayType(int value) {
                this.value = value;
            }

            static ElementDisplayType fromValue(int value) throws UnknownValueException {
                for (ElementDisplayType t : ElementDisplayType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(ElementDisplayType.class, value);
            }
        }

        /**
         * Holds a text payload, an image payload or both, tagged by objectType. The walks read
         * only resourceOrImage and skip it when null, so a text-only object with no
         * resourceOrImage adds nothing to either resource list.
         */
        final static class ElementObject {
            @Override
            public String toString() {
                return "ElementObject{" +
                        "objectType=" + objectType +
                        ", text=" + text +
                        ", resourceOrImage=" + resourceOrImage +
                        '}';
            }

            ElementObjectType objectType;
            ElementText text;
            ResourceOrImage resourceOrImage;
        }

        /**
         * Codes 1 and 2; the walks never consult this tag, they test resourceOrImage for null
         * directly.
         */
        enum ElementObjectType {
            TEXT(1),
            IMAGE(2);

            final int value;

            ElementObjectType(int value) {
                this.value = value;
            }

            static ElementObjectType fromValue(int value) throws UnknownValueException {
                for (ElementObjectType t : ElementObjectType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(ElementObjectType.class, value);
            }
        }

        /**
         * Colors are kept as strings; nothing in this class parses or validates them.
         */
        final static class ElementText {
            @Override
            public String toString() {
                return "ElementText{" +
                        "backgroundColorArgb='" + backgroundColorArgb + '\'' +
                        ", buttonText='" + buttonText + '\'' +
                        ", buttonTextColor='" + buttonTextColor + '\'' +
                        '}';
            }

            String backgroundColorArgb;
            String buttonText;
            String buttonTextColor;
        }

        /**
         * Same shape as ExitButtonConfig; the walks read only object.resourceOrImage from it.
         */
        final static class RedirectButtonConfig {
            @Override
            public String toString() {
                return "RedirectButtonConfig{" +
                        "position=" + position +
                        ", size=" + size +
                        ", displayType=" + displayType +
                        ", object=" + object +
                        '}';
            }

            ElementPosition position;
            ElementSize size;
            ElementDisplayType displayType;
            ElementObject object;
        }

        /**
         * Unlike the other button configs it carries a pair of objects, one per sound state, and
         * each resource walk visits the image of both.
         */
        final static class ToggleSoundButtonConfig {
            @Override
            public String toString() {
                return "ToggleSoundButtonConfig{" +
                        "position=" + position +
                        ", size=" + size +
                        ", displayType=" + displayType +
                        ", enabledObject=" + enabledObject +
                        ", disabledObject=" + disabledObject +
                        '}';
            }

            ElementPosition position;
            ElementSize size;
            ElementDisplayType displayType;
            ElementObject enabledObject;
            ElementObject disabledObject;
        }

        /**
         * Holds no images, so neither walk visits it. Both element lists start empty rather than
         * null, so loops over them need no null check unless a list is reassigned.
         */
        final static class SeekBarConfig {

            @Override
            public String toString() {
                return "SeekBarConfig{" +
                        "displayType=" + displayType +
                        ", backgroundColorArgb=" + backgroundColorArgb +
                        ", seekable=" + seekable +
                        ", leftElements=" + leftElements +
                        ", rightElements=" + rightElements +
                        ", newsSuiteHackUseLargeButton=" + newsSuiteHackUseLargeButton +
                        '}';
            }

            ElementDisplayType displayType;
            String backgroundColorArgb;
            Boolean seekable;
            /**
             * Nothing here stops the same element from appearing on both sides or more than once
             * in one list.
             */
            List<SeekBarLeftElement> leftElements = new ArrayList<>();
            List<SeekBarRightElement> rightElements = new ArrayList<>();
            /**
             * Defaults to false, unlike seekable, which stays null until assigned.
             */
            Boolean newsSuiteHackUseLargeButton = false;
        }

        /**
         * Same codes and names as SeekBarRightElement, kept as a separate type for the left side.
         */
        enum SeekBarLeftElement {
            PAUSE_RESUME(1),
            TOGGLE_SOUND(2);

            final int value;

            SeekBarLeftElement(int value) {
                this.value = value;
            }

            static SeekBarLeftElement fromValue(int value) throws UnknownValueException {
                for (SeekBarLeftElement t : SeekBarLeftElement.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(SeekBarLeftElement.class, value);
            }
        }

        /**
         * Mirror of SeekBarLeftElement with the same codes 1 and 2.
         */
        enum SeekBarRightElement {
            PAUSE_RESUME(1),
            TOGGLE_SOUND(2);

            final int value;

            SeekBarRightElement(int value) {
                this.value = value;
            }

            static SeekBarRightElement fromValue(int value) throws UnknownValueException {
                for (SeekBarRightElement t : SeekBarRightElement.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(SeekBarRightElement.class, value);
            }
        }

        /**
         * The millisecond delays are boxed, so null means unset and is distinct from 0; nothing
         * here bounds them.
         */
        final static class TapControlConfig {
            @Override
            public String toString() {
                return "TapControlConfig{" +
                        "visibleByDefault=" + visibleByDefault +
                        ", hideAfterBeginningMs=" + hideAfterBeginningMs +
                        ", hideWhenIdleMs=" + hideWhenIdleMs +
                        '}';
            }

            Boolean visibleByDefault;
            Integer hideAfterBeginningMs;
            Integer hideWhenIdleMs;
        }

        /**
         * Holds two placement variants, the plural buttons form and the single form. The walks
         * read postConfig itself without a null check, then test each variant for null on its own
         * and collect from both if both are set.
         */
        final static class PostConfig {
            @Override
            public String toString() {
                return "PostConfig{" +
                        "postType=" + postType +
                        ", callToActionButtonPlacementConfig=" + callToActionButtonsPlacementConfig +
                        '}';
            }

            PostType postType;
            CallToActionButtonsPlacementConfig callToActionButtonsPlacementConfig;
            CallToActionButtonPlacementConfig callToActionButtonPlacementConfig;
        }

        /**
         * Codes skip 4: fromValue(4) throws UnknownValueException while fromValue(5) returns
         * CUSTOM_LAYOUT.
         */
        enum PostType {
            CALL_TO_ACTION(1),
            EXIT_FULL_SCREEN(2),
            REPLAY(3),
            CUSTOM_LAYOUT(5);

            final int value;

            PostType(int value) {
                this.value = value;
            }

            static PostType fromValue(int value) throws UnknownValueException {
                for (PostType t : PostType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(PostType.class, value);
            }
        }

        /**
         * Plural placement form. It has no background images or creative lists, so it contributes
         * only its exit, redirect, image and button resources to the walks, never creatives.
         */
        final static class CallToActionButtonsPlacementConfig {
            @Override
            public String toString() {
                return "CallToActionButtonPlacementConfig{" +
                        "orientationType=" + orientationType +
                        ", swipable=" + swipable +
                        ", exitFullScreenAfterRedirect=" + exitFullScreenAfterRedirect +
                        ", blankSpaceClickType=" + blankSpaceClickType +
                        ", buttons=" + buttons +
                        ", tapControlConfig=" + tapControlConfig +
                        ", image=" + image +
                        ", exitButtonConfig=" + exitButtonConfig +
                        ", redirectButtonConfig=" + redirectButtonConfig +
                        ", seekBarConfig=" + seekBarConfig +
                        '}';
            }

            OrientationType orientationType;
            Boolean swipable;
            Boolean exitFullScreenAfterRedirect = false;
            VideoClickType videoClickType;
            BlankSpaceClickType blankSpaceClickType;
            /**
             * Starts empty; each walk iterates it and reads button.object for every entry.
             */
            List<CtaButton> buttons = new ArrayList<>();
            TapControlConfig tapControlConfig;
            ResourceOrImage image;
            ExitButtonConfig exitButtonConfig;
            RedirectButtonConfig redirectButtonConfig;
            SeekBarConfig seekBarConfig;
        }

        /**
         * Single placement form with custom-layout backgrounds and creative lists. As with
         * MidCustomLayoutConfig, both walks add customLayoutConfigDefault unconditionally and
         * iterate its creatives, so it must be set whenever this config is present.
         */
        final static class CallToActionButtonPlacementConfig {
            @Override
            public String toString() {
                return "CallToActionButtonPlacementConfig{" +
                        "orientationType=" + orientationType +
                        ", swipable=" + swipable +
                        ", exitFullScreenAfterRedirect=" + exitFullScreenAfterRedirect +
                        ", videoClickType=" + videoClickType +
                        ", blankSpaceClickType=" + blankSpaceClickType +
                        ", tapControlConfig=" + tapControlConfig +
                        ", image=" + image +
                        ", exitButtonConfig=" + exitButtonConfig +
                        ", redirectButtonConfig=" + redirectButtonConfig +
                        ", seekBarConfig=" + seekBarConfig +
                        ", backgroundImageDefault=" + backgroundImageDefault +
                        ", customLayoutConfigDefault=" + customLayoutConfigDefault +
                        ", backgroundImageLandscape=" + backgroundImageLandscape +
                        ", customLayoutConfigLandscape=" + customLayoutConfigLandscape +
                        '}';
            }

            OrientationType orientationType;
            Boolean swipable;
            Boolean exitFullScreenAfterRedirect = false;
            VideoClickType videoClickType;
            BlankSpaceClickType blankSpaceClickType;
            TapControlConfig tapControlConfig;
            ResourceOrImage image;
            ExitButtonConfig exitButtonConfig;
            RedirectButtonConfig redirectButtonConfig;
            SeekBarConfig seekBarConfig;
            ResourceOrImage backgroundImageDefault;
            AdContent.CreativeList customLayoutConfigDefault;
            ResourceOrImage backgroundImageLandscape;
            AdContent.CreativeList customLayoutConfigLandscape;
        }

        /**
         * One call-to-action button; the walks read object.resourceOrImage from it, and size may
         * stay null.
         */
        final static class CtaButton {
            @Override
            public String toString() {
                return "CtaButton{" +
                        "buttonType=" + buttonType +
                        ", object=" + object +
                        ", size=" + size +
                        '}';
            }

            CtaButtonType buttonType;
            ElementObject object;
            ElementSize size;
        }

        /**
         * Codes 1 to 3, so zero throws in fromValue.
         */
        enum CtaButtonType {
            EXIT_FULL_SCREEN(1),
            REDIRECT(2),
            REPLAY(3);

            final int value;

            CtaButtonType(int value) {
                this.value = value;
            }

            static CtaButtonType fromValue(int value) throws UnknownValueException {
                for (CtaButtonType t : CtaButtonType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(CtaButtonType.class, value);
            }
        }
    }

    /**
     * Unlike the other coded enums here it has no fromValue, so an int code cannot be turned back
     * into a constant through this type.
     */
    enum FeatureStatus {
        UNSPECIFIED(0),
        ENABLED(1),
        DISABLED(2);

        final int value;

        FeatureStatus(int value) {
            this.value = value;
        }
    }

    /**
     * OnLoad holds code 0, so a zero code decodes to it; any code other than 0 or 1 throws.
     */
    enum MoatTrackingStartTiming {
        OnLoad(0),
        Impression(1);
        final int value;

        MoatTrackingStartTiming(int value) {
            this.value = value;
        }

        static MoatTrackingStartTiming fromValue(int value) throws UnknownValueException {
            for (MoatTrackingStartTiming t : MoatTrackingStartTiming.values()) {
                if (t.value == value) {
                    return t;
                }
            }
            throw new UnknownValueException(MoatTrackingStartTiming.class, value);
        }
    }

    /**
     * moatAdIds has no initializer, unlike most lists in this class, so it is null until assigned
     * and must be checked before iterating.
     */
    final static class MoatAdConfig {
        @Override
        public String toString() {
            return "MoatAdConfig{" +
                    "partnerCode='" + partnerCode + '\'' +
                    ", moatAdIds=" + moatAdIds +
                    ", moatTrackingStartTiming=" + moatTrackingStartTiming +
                    '}';
        }

        String partnerCode;
        List<MoatAdId> moatAdIds;
        MoatTrackingStartTiming moatTrackingStartTiming;
    }

    /**
     * Plain key and value string pair; both stay null until assigned.
     */
    final static class MoatAdId {

        @Override
        public String toString() {
            return "MoatAdId{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }

        String key;
        String value;
    }

    /**
     * Wrapper whose only member is the ad-id config; it holds no resources and neither walk visits
     * it.
     */
    final static class ThirdPartyAdFeature {

        @Override
        public String toString() {
            return "ThirdPartyAdFeature{" +
                    "moatAdConfig=" + moatAdConfig +
                    '}';
        }

        MoatAdConfig moatAdConfig;
    }

    /**
     * clickThrough and paymentInfo stay null when absent, while extraTrackingBeacons starts as an
     * empty list.
     */
    final static class Vast {

        @Override
        public String toString() {
            return "Vast{" +
                    "clickThrough='" + clickThrough + '\'' +
                    ", extraTrackingBeacons=" + extraTrackingBeacons +
                    ", paymentInfo=" + paymentInfo +
                    '}';
        }

        String clickThrough;
        List<ExtraTrackingBeacon> extraTrackingBeacons = new ArrayList<>();
        PaymentInfo paymentInfo;

        /**
         * timeInMs is an Integer that is independent of paymentBeaconType; nothing in this class
         * requires it to be set for AT_MS or empty for the other types.
         */
        final static class PaymentInfo {
            @Override
            public String toString() {
                return "PaymentInfo{" +
                        "paymentBeaconType=" + paymentBeaconType +
                        ", paymentPayload='" + paymentPayload + '\'' +
                        ", timeInMs=" + timeInMs +
                        '}';
            }

            PaymentBeaconType paymentBeaconType;
            String paymentPayload;
            Integer timeInMs;
        }

        /**
         * Codes 1 to 4, so zero throws in fromValue.
         */
        enum PaymentBeaconType {
            IMPRESSION(1),
            VIEW_THROUGH(2),
            CLICK(3),
            AT_MS(4);

            final int value;

            PaymentBeaconType(int value) {
                this.value = value;
            }

            static PaymentBeaconType fromValue(int value) throws UnknownValueException {
                for (PaymentBeaconType t : PaymentBeaconType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(PaymentBeaconType.class, value);
            }
        }
    }

    /**
     * One configuration variant of the ad, identified by configId. Most format-specific fields
     * stay null and the walks skip the null ones; only within newFullScreenConfig do they rely on
     * nested fields being present.
     */
    final static class AdContent {

        /**
         * sharedResources starts empty and is added with addAll without a null check in
         * getSharedResources, so it must not be reassigned to null.
         */
        final static class BounceConfig {
            @Override
            public String toString() {
                return "BounceConfig{" +
                        "controlButtonConfig=" + controlButtonConfig +
                        ", clickConfig=" + clickConfig +
                        ", designId=" + designId +
                        ", bgColor='" + bgColor + '\'' +
                        ", notClickableButtonImageUrl='" + notClickableButtonImageUrl + '\'' +
                        ", clickableButtonImageUrl='" + clickableButtonImageUrl + '\'' +
                        ", buttonText='" + buttonText + '\'' +
                        ", notClickableButtonTextColor='" + notClickableButtonTextColor + '\'' +
                        ", clickableButtonTextColor='" + clickableButtonTextColor + '\'' +
                        ", sharedResources=" + sharedResources +
                        '}';
            }

            /**
             * Colors and image URLs are kept as strings; only sharedResources feeds the resource
             * walks.
             */
            ControlButtonConfig controlButtonConfig;
            ClickConfig clickConfig;
            Integer designId;
            String bgColor;
            String notClickableButtonImageUrl;
            String clickableButtonImageUrl;
            String buttonText;
            String notClickableButtonTextColor;
            String clickableButtonTextColor;
            List<SharedResource> sharedResources = new ArrayList<>();
        }

        /**
         * Unlike the bounce and popup lists, its sharedResources is checked for null before
         * addAll, so a null list here is tolerated.
         */
        final static class InFeedConfig {
            @Override
            public String toString() {
                return "InFeedConfig{" +
                        "controlButtonConfig=" + controlButtonConfig +
                        ", clickConfig=" + clickConfig +
                        ", width=" + width +
                        ", height=" + height +
                        ", descriptionText='" + descriptionText + '\'' +
                        ", buttonText='" + buttonText + '\'' +
                        ", movieX=" + movieX +
                        ", movieY=" + movieY +
                        ", sharedResources=" + sharedResources +
                        ", html='" + html + '\'' +
                        '}';
            }

            ControlButtonConfig controlButtonConfig;
            ClickConfig clickConfig;
            Integer width;
            Integer height;
            String descriptionText;
            String buttonText;
            Integer movieX;
            Integer movieY;
            List<SharedResource> sharedResources = new ArrayList<>();
            String html;

        }

        /**
         * Holds only button and click settings, so it contributes nothing to either resource list.
         */
        final static class W320H180Config {
            @Override
            public String toString() {
                return "W320H180Config{" +
                        ", controlButtonConfig=" + controlButtonConfig +
                        ", clickConfig=" + clickConfig +
                        '}';
            }

            ControlButtonConfig controlButtonConfig;
            ClickConfig clickConfig;
        }

        /**
         * Same fields as W320H180Config and likewise contributes no resources.
         */
        final static class W300H250Config {
            @Override
            public String toString() {
                return "W300H250Config{" +
                        "controlButtonConfig=" + controlButtonConfig +
                        ", clickConfig=" + clickConfig +
                        '}';
            }

            ControlButtonConfig controlButtonConfig;
            ClickConfig clickConfig;
        }

        /**
         * A canvas of width by height holding positioned creatives and clickable event areas. Both
         * lists start empty; the walks iterate only creatives, since the click areas carry a plain
         * url string and no resource.
         */
        final static class CreativeList {
            @Override
            public String toString() {
                return "CustomLayoutConfig{" +
                        "width=" + width +
                        ", height=" + height +
                        ", objects=" + creatives +
                        ", clicks=" + clicks +
                        '}';
            }

            Integer width;
            Integer height;
            List<Creative> creatives = new ArrayList<>();
            List<AdEvent> clicks = new ArrayList<>();
        }

        /**
         * object must be non-null: both walks read creative.object without a check. Position, size
         * and zIndex are boxed and may be null.
         */
        final static class Creative {
            @Override
            public String toString() {
                return "CustomLayoutObjectConfig{" +
                        "object=" + object +
                        ", x=" + x +
                        ", y=" + y +
                        ", zIndex=" + zIndex +
                        ", width=" + width +
                        ", height=" + height +
                        ", condition=" + condition +
                        '}';
            }

            CustomLayoutObject object;
            Integer x;
            Integer y;
            Integer zIndex;
            Integer width;
            Integer height;
            CustomLayoutCondition condition;
        }

        /**
         * objectType names the payload, but the walks ignore it and test resourceOrImage, anime,
         * html and progressBar for null one by one, so every payload that is set gets collected
         * whatever the type says.
         */
        final static class CustomLayoutObject {
            @Override
            public String toString() {
                return "CustomLayoutObject{" +
                        "objectType=" + objectType +
                        ", text=" + text +
                        ", resourceOrImage=" + resourceOrImage +
                        ", movie=" + movie +
                        ", html=" + html +
                        ", anime=" + anime +
                        ", progressBar=" + progressBar +
                        ", countCircle=" + countCircle +
                        '}';
            }

            CustomLayoutObjectType objectType;
            CustomLayoutObjectText text;
            ResourceOrImage resourceOrImage;
            CustomLayoutObjectMovie movie;
            HtmlPrompt html;
            CustomLayoutObjectAnimatedImage anime;
            ImagePair progressBar;
            ColorTheme countCircle;
        }

        /**
         * Four color strings and no resources; neither walk visits it.
         */
        final static class ColorTheme {
            @Override
            public String toString() {
                return "CustomLayoutObjectCountCircle{" +
                        "circleRemainingColorArgb=" + circleRemainingColorArgb +
                        ", circleBackgroundColorArgb=" + circleBackgroundColorArgb +
                        ", circleProgressColorArgb=" + circleProgressColorArgb +
                        ", countTextColorArgb=" + countTextColorArgb +
                        '}';
            }

            String circleRemainingColorArgb;
            String circleBackgroundColorArgb;
            String circleProgressColorArgb;
            String countTextColorArgb;
        }

        /**
         * Two images, each checked for null separately by the walks, so a pair with only one image
         * set still contributes that one.
         */
        final static class ImagePair {
            @Override
            public String toString() {
                return "CustomLayoutObjectProgressBar{" +
                        "foregroundImage=" + foregroundImage +
                        ", backgroundImage=" + backgroundImage +
                        '}';
            }

            ResourceOrImage foregroundImage;
            ResourceOrImage backgroundImage;
        }

        /**
         * Codes 1 to 7 with no zero, so a zero code throws in fromValue.
         */
        enum CustomLayoutObjectType {
            TEXT(1),
            IMAGE(2),
            MOVIE(3),
            HTML(4),
            ANIMATED_IMAGE(5),
            PROGRESS_BAR(6),
            COUNT_CIRCLE(7);

            final int value;

            CustomLayoutObjectType(int value) {
                this.value = value;
            }

            static CustomLayoutObjectType fromValue(int value) throws UnknownValueException {
                for (CustomLayoutObjectType t : CustomLayoutObjectType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(CustomLayoutObjectType.class, value);
            }
        }

        /**
         * Defaults: gravity is CENTER and isRenderFrame is a primitive true, while fontSize and
         * tvsHackHorizontalSpace stay null until set, so readers can tell an unset size from a
         * given one.
         */
        final static class CustomLayoutObjectText {
            String text;
            String textColorArgb;
            String backgroundColorArgb;
            TextGravity gravity = TextGravity.CENTER;
            boolean isRenderFrame = true;
            Integer fontSize = null;
            Integer tvsHackHorizontalSpace = null;

            @Override
            public String toString() {
                return "CustomLayoutObjectText{" +
                        "text='" + text + '\'' +
                        ", textColorArgb='" + textColorArgb + '\'' +
                        ", backgroundColorArgb='" + backgroundColorArgb + '\'' +
                        ", gravity='" + gravity + '\'' +
                        ", isRenderFrame='" + isRenderFrame + '\'' +
                        ", fontSize='" + fontSize + '\'' +
                        ", tvsHackHorizontalSpace=" + tvsHackHorizontalSpace +
                        '}';
            }
        }

        /**
         * Codes 1 to 3, with CENTER at 1 matching the default used by CustomLayoutObjectText.
         */
        enum TextGravity {
            CENTER(1),
            START(2),
            END(3);

            final int value;

            TextGravity(int value) {
                this.value = value;
            }

            static TextGravity fromValue(int value) throws UnknownValueException {
                for (TextGravity t : TextGravity.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(TextGravity.class, value);
            }
        }

        /**
         * Only a crop rectangle; cropConfig stays null when no crop is given, and the movie itself
         * is not a field here.
         */
        final static class CustomLayoutObjectMovie {
            @Override
            public String toString() {
                return "CustomLayoutObjectMovie{" +
                        "cropConfig=" + cropConfig +
                        '}';
            }

            CustomLayoutObjectMovieCropConfig cropConfig;
        }

        /**
         * Rectangle with value equality, so two crop configs with the same four numbers compare
         * equal and hash alike.
         */
        final static class CustomLayoutObjectMovieCropConfig {
            @Override
            public String toString() {
                return "CustomLayoutObjectMovieCropConfig{" +
                        "x=" + x +
                        ", y=" + y +
                        ", width=" + width +
                        ", height=" + height +
                        '}';
            }

            Integer x;
            Integer y;
            Integer width;
            Integer height;

            /**
             * Field-by-field comparison of the four boxed ints. It calls equals on this instance's
             * fields, so all four of them must be non-null; a null field on the other side only
             * makes the result false. Any other type, including null, gives false.
             */
            @Override
            public boolean equals(Object o) {
                if (o instanceof CustomLayoutObjectMovieCropConfig) {
                    CustomLayoutObjectMovieCropConfig other = (CustomLayoutObjectMovieCropConfig) o;
                    return x.equals(other.x) && y.equals(other.y) && width.equals(other.width) && height.equals(other.height);
                }
                return false;
            }

            @Override
            public int hashCode() {
                // Unboxes all four fields, so a null one throws NullPointerException. Example:
                // x=1, y=2, width=3, height=4 gives ((1*23+2)*17+3)*13+4 = (25*17+3)*13+4 =
                // 428*13+4 = 5568; large values wrap around in int arithmetic, which hashCode
                // tolerates.
                return (((x * 23 + y) * 17 + width) * 13 + height);
            }
        }

        /**
         * images starts empty and each walk iterates it, adding every image whose resource is set;
         * repeated and peroidMs stay null until assigned.
         */
        final static class CustomLayoutObjectAnimatedImage {
            @Override
            public String toString() {
                return "CustomLayoutObjectAnimatedImage{" +
                        "repeated=" + repeated +
                        ", images=" + images +
                        ", peroidMs=" + peroidMs +
                        '}';
            }

            Boolean repeated;
            List<ResourceOrImage> images = new ArrayList<>();
            Integer peroidMs;
        }

        /**
         * Defaults to ALWAYS for both sound and playback, while timeRange stays null when no
         * window is given.
         */
        final static class CustomLayoutCondition {
            @Override
            public String toString() {
                return "CustomLayoutCondition{" +
                        "timeRange=" + timeRange +
                        ", soundCondition=" + soundCondition +
                        ", playbackCondition=" + playbackCondition +
                        '}';
            }

            TimeRange timeRange;
            SoundCondition soundCondition = SoundCondition.ALWAYS;
            PlaybackCondition playbackCondition = PlaybackCondition.ALWAYS;
        }

        /**
         * Codes 0 to 2 with ALWAYS at zero, matching the default in CustomLayoutCondition.
         */
        enum SoundCondition {
            ALWAYS(0),
            ONLY_WHEN_ENABLED(1),
            ONLY_WHEN_DISABLED(2);

            final int value;

            SoundCondition(int value) {
                this.value = value;
            }

            static SoundCondition fromValue(int value) throws UnknownValueException {
                for (SoundCondition t : SoundCondition.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(SoundCondition.class, value);
            }
        }

        /**
         * Codes 0 to 2 with ALWAYS at zero, the same layout as SoundCondition.
         */
        enum PlaybackCondition {
            ALWAYS(0),
            ONLY_WHEN_PLAYING(1),
            ONLY_WHEN_PAUSED(2);

            final int value;

            PlaybackCondition(int value) {
                this.value = value;
            }

            static PlaybackCondition fromValue(int value) throws UnknownValueException {
                for (PlaybackCondition t : PlaybackCondition.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(PlaybackCondition.class, value);
            }
        }

        /**
         * A clickable rectangle on a CreativeList with its own optional condition; url is a plain
         * string, so it never enters either resource list.
         */
        final static class AdEvent {
            @Override
            public String toString() {
                return "CustomLayoutClickConfig{" +
                        "clickType=" + clickType +
                        ", x=" + x +
                        ", y=" + y +
                        ", zIndex=" + zIndex +
                        ", width=" + width +
                        ", height=" + height +
                        ", condition=" + condition +
                        ", url=" + url +
                        '}';
            }

            EventType clickType;
            Integer x;
            Integer y;
            Integer zIndex;
            Integer width;
            Integer height;
            CustomLayoutCondition condition;
            String url;
        }

        /**
         * Codes 0 to 4 carry the same names as ClickType, so
         * EventType.fromValue(ClickType.TOGGLE_SOUND.value) gives TOGGLE_SOUND; REPLAY, CLOSE and
         * OPEN_URL at 5 to 7 have no ClickType counterpart.
         */
        enum EventType {
            NONE(0),
            PAUSE_RESUME(1),
            REDIRECT(2),
            PLAY_IN_FULLSCREEN(3),
            TOGGLE_SOUND(4),
            REPLAY(5),
            CLOSE(6),
            OPEN_URL(7);

            final int value;

            EventType(int value) {
                this.value = value;
            }

            static EventType fromValue(int value) throws UnknownValueException {
                for (EventType t : EventType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(EventType.class, value);
            }
        }

        /**
         * popupInterstitialConfig is checked for null by getSharedResources, but its
         * sharedResources list is then added without a check.
         */
        final static class InterstitialPortraitConfig {
            @Override
            public String toString() {
                return "InterstitialPortraitConfig{" +
                        "controlButtonConfig=" + controlButtonConfig +
                        ", clickConfig=" + clickConfig +
                        ", preMovieConfig=" + preMovieConfig +
                        ", popupInterstitialConfig=" + popupInterstitialConfig +
                        '}';
            }

            ControlButtonConfig controlButtonConfig;
            ClickConfig clickConfig;
            PreMovieConfig preMovieConfig;
            PopupInterstitialConfig popupInterstitialConfig;
        }

        /**
         * sharedResources starts empty and must not be reassigned to null, because
         * getSharedResources passes it straight to addAll.
         */
        final static class PopupInterstitialConfig {
            @Override
            public String toString() {
                return "PopupInterstitialConfig{" +
                        "designId=" + designId +
                        ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                        ", notClickableButtonImageUrl='" + notClickableButtonImageUrl + '\'' +
                        ", clickableButtonImageUrl='" + clickableButtonImageUrl + '\'' +
                        ", buttonText='" + buttonText + '\'' +
                        ", notClickableButtonTextColor='" + notClickableButtonTextColor + '\'' +
                        ", clickableButtonTextColor='" + clickableButtonTextColor + '\'' +
                        ", sharedResources=" + sharedResources +
                        '}';
            }

            Integer designId;
            String backgroundImageUrl;
            String notClickableButtonImageUrl;
            String clickableButtonImageUrl;
            String buttonText;
            String notClickableButtonTextColor;
            String clickableButtonTextColor;
            List<SharedResource> sharedResources = new ArrayList<>();
        }

        /**
         * Same as the portrait config minus the popup, so it contributes no resources.
         */
        final static class InterstitialLandscapeConfig {
            @Override
            public String toString() {
                return "InterstitialLandscapeConfig{" +
                        "controlButtonConfig=" + controlButtonConfig +
                        ", clickConfig=" + clickConfig +
                        ", preMovieConfig=" + preMovieConfig +
                        '}';
            }

            ControlButtonConfig controlButtonConfig;
            ClickConfig clickConfig;
            PreMovieConfig preMovieConfig;
        }

        /**
         * Only htmlPrompt feeds the walks, through its shared resources; osPrompt and lastFrame
         * hold text and geometry only.
         */
        final static class PostMovieConfig {
            @Override
            public String toString() {
                return "PostMovieConfig{" +
                        "postMovieEventType=" + postMovieEventType +
                        ", postMovieLayoutType=" + postMovieLayoutType +
                        ", htmlPrompt=" + htmlPrompt +
                        ", lastFrame=" + lastFrame +
                        '}';
            }

            PostMovieEventType postMovieEventType;
            PostMovieLayoutType postMovieLayoutType;
            OsPrompt osPrompt;
            HtmlPrompt htmlPrompt;
            LastFrame lastFrame;
        }

        /**
         * Codes 0 to 2 with NONE at zero.
         */
        enum PostMovieEventType {
            NONE(0),
            REPLAY_WITH_BEACON(1),
            REPLAY_WITHOUT_BEACON(2);

            final int value;

            PostMovieEventType(int value) {
                this.value = value;
            }

            static PostMovieEventType fromValue(int value) throws UnknownValueException {
                for (PostMovieEventType t : PostMovieEventType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(PostMovieEventType.class, value);
            }
        }

        /**
         * Codes 0 to 3 with NONE at zero.
         */
        enum PostMovieLayoutType {
            NONE(0),
            OS_PROMPT(1),
            HTML_PROMPT(2),
            LAST_FRAME(3);

            final int value;

            PostMovieLayoutType(int value) {
                this.value = value;
            }

            static PostMovieLayoutType fromValue(int value) throws UnknownValueException {
                for (PostMovieLayoutType t : PostMovieLayoutType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(PostMovieLayoutType.class, value);
            }
        }

        /**
         * sharedResources starts empty and is checked for null before each addAll that reads it.
         */
        final static class HtmlPrompt {
            @Override
            public String toString() {
                return "HtmlPrompt{" +
                        "layoutPatternId=" + layoutPatternId +
                        ", width=" + width +
                        ", height=" + height +
                        ", sharedResources=" + sharedResources +
                        ", html='" + html + '\'' +
                        '}';
            }

            String layoutPatternId;
            Integer width;
            Integer height;
            List<SharedResource> sharedResources = new ArrayList<>();
            String html;
        }

        /**
         * Four button and label strings; no resources.
         */
        final static class OsPrompt {
            @Override
            public String toString() {
                return "OsPrompt{" +
                        "titleText='" + titleText + '\'' +
                        ", descriptionText='" + descriptionText + '\'' +
                        ", installButtonText='" + installButtonText + '\'' +
                        ", backButtonText='" + backButtonText + '\'' +
                        '}';
            }

            String titleText;
            String descriptionText;
            String installButtonText;
            String backButtonText;
        }

        /**
         * A canvas size plus an image rectangle and a click rectangle, both of which may be null.
         */
        final static class LastFrame {
            @Override
            public String toString() {
                return "LastFrame{" +
                        "width=" + width +
                        ", height=" + height +
                        ", imageArea=" + imageArea +
                        ", clickArea=" + clickArea +
                        '}';
            }

            Integer width;
            Integer height;
            RectangleArea imageArea;
            RectangleArea clickArea;
        }

        /**
         * Plain boxed rectangle without equals or hashCode, so two areas with the same numbers
         * compare by identity.
         */
        final static class RectangleArea {
            @Override
            public String toString() {
                return "RectangleArea{" +
                        "x=" + x +
                        ", y=" + y +
                        ", width=" + width +
                        ", height=" + height +
                        '}';
            }

            Integer x;
            Integer y;
            Integer width;
            Integer height;
        }

        /**
         * Both positions default to NONE rather than null, so readers can switch on them without a
         * null check.
         */
        final static class MidMovieConfig {
            @Override
            public String toString() {
                return "MidMovieConfig{" +
                        "infoIconPosition=" + infoIconPosition +
                        ", countDownPosition=" + countDownPosition +
                        '}';
            }

            CornerPosition infoIconPosition = CornerPosition.NONE;
            CornerPosition countDownPosition = CornerPosition.NONE;
        }

        /**
         * Same codes and names as the first five ElementPosition constants, so codes 0 to 4 map
         * across by value.
         */
        enum CornerPosition {
            NONE(0),
            TOP_LEFT(1),
            TOP_RIGHT(2),
            BOTTOM_LEFT(3),
            BOTTOM_RIGHT(4);

            final int value;

            CornerPosition(int value) {
                this.value = value;
            }

            static CornerPosition fromValue(int value) throws UnknownValueException {
                for (CornerPosition t : CornerPosition.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(CornerPosition.class, value);
            }
        }

        /**
         * effectType defaults to NONE; lengthMs is a Long, unlike the Integer millisecond fields
         * elsewhere in this class, and stays null until set.
         */
        final static class PreMovieConfig {

            @Override
            public String toString() {
                return "PreMovieConfig{" +
                        "effectType=" + effectType +
                        ", lengthMs=" + lengthMs +
                        ", color='" + color + '\'' +
                        '}';
            }

            PreMovieEffectType effectType = PreMovieEffectType.NONE;
            Long lengthMs;
            String color;
        }

        /**
         * Codes 0 to 2 with NONE at zero, matching the default in PreMovieConfig.
         */
        enum PreMovieEffectType {
            NONE(0),
            FADE_IN(1),
            SCALE(2);

            final int value;

            PreMovieEffectType(int value) {
                this.value = value;
            }

            static PreMovieEffectType fromValue(int value) throws UnknownValueException {
                for (PreMovieEffectType t : PreMovieEffectType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(PreMovieEffectType.class, value);
            }
        }

        /**
         * Both fields have non-null defaults, NONE and 0, so an unconfigured click config decodes
         * to no action from the first millisecond.
         */
        final static class ClickConfig {
            @Override
            public String toString() {
                return "ClickConfig{" +
                        "clickType=" + clickType +
                        ", enablePlaytimeMs=" + enablePlaytimeMs +
                        '}';
            }

            ClickType clickType = ClickType.NONE;
            Integer enablePlaytimeMs = 0;
        }

        /**
         * Codes 0 to 4 with NONE at zero, matching the default in ClickConfig.
         */
        enum ClickType {
            NONE(0),
            PAUSE_RESUME(1),
            REDIRECT(2),
            PLAY_IN_FULLSCREEN(3),
            TOGGLE_SOUND(4);

            final int value;

            ClickType(int value) {
                this.value = value;
            }

            static ClickType fromValue(int value) throws UnknownValueException {
                for (ClickType t : ClickType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(ClickType.class, value);
            }
        }

        /**
         * All three show types default to NONE, and all three ratios share the default 0.09375,
         * which is 3/32.
         */
        final static class ControlButtonConfig {
            @Override
            public String toString() {
                return "ControlButtonConfig{" +
                        "showCloseButtonType=" + showCloseButtonType +
                        ", showReplayButtonType=" + showReplayButtonType +
                        ", showSoundButtonType=" + showSoundButtonType +
                        ", closeButtonRatio=" + closeButtonRatio +
                        ", replayButtonRatio=" + replayButtonRatio +
                        ", soundButtonRatio=" + soundButtonRatio +
                        '}';
            }

            ShowButtonType showCloseButtonType = ShowButtonType.NONE;
            ShowButtonType showReplayButtonType = ShowButtonType.NONE;
            ShowButtonType showSoundButtonType = ShowButtonType.NONE;
            Double closeButtonRatio = 0.09375;
            Double replayButtonRatio = 0.09375;
            Double soundButtonRatio = 0.09375;
        }

        /**
         * NONE at 0, then codes 1 to 3 with the same names and codes as the first three
         * TimeRangeType constants.
         */
        enum ShowButtonType {
            NONE(0),
            ALL_TIME(1),
            AFTER_VIEW_THROUGH(2),
            BEFORE_VIEW_THROUGH(3);

            final int value;

            ShowButtonType(int value) {
                this.value = value;
            }

            static ShowButtonType fromValue(int value) throws UnknownValueException {
                for (ShowButtonType t : ShowButtonType.values()) {
                    if (t.value == value) {
                        return t;
                    }
                }
                throw new UnknownValueException(ShowButtonType.class, value);
            }
        }

        /**
         * Boxed and null until assigned, unlike SlotToConfigId.configId, which is a primitive int.
         */
        Integer configId;

        MidMovieConfig midMovieConfig;
        PostMovieConfig postMovieConfig;
        InterstitialLandscapeConfig interstitialLandscapeConfig;
        InterstitialPortraitConfig interstitialPortraitConfig;
        InFeedConfig inFeedConfig;
        BounceConfig bounceConfig;
        W320H180Config w320H180Config;

        W300H250Config w300H250Config;
        /**
         * Scanned for creatives by both walks whenever it is set, before any creative lists found
         * inside newFullScreenConfig.
         */
        CreativeList customLayoutConfig;
        NewFullScreenConfig newFullScreenConfig;

        @Override
        public String toString() {
            return "Config{" +
                    "configId=" + configId +
                    ", midMovieConfig=" + midMovieConfig +
                    ", postMovieConfig=" + postMovieConfig +
                    ", interstitialLandscapeConfig=" + interstitialLandscapeConfig +
                    ", interstitialPortraitConfig=" + interstitialPortraitConfig +
                    ", inFeedConfig=" + inFeedConfig +
                    ", bounceConfig=" + bounceConfig +
                    ", w320H180Config=" + w320H180Config +
                    ", w300H250Config=" + w300H250Config +
                    ", customLayoutConfig=" + customLayoutConfig +
                    ", newFullScreenConfig=" + newFullScreenConfig +
                    '}';
        }
    }

    /**
     * Pairs a slot id with a config id; configId is a primitive int, so it defaults to 0 and can
     * never be null.
     */
    final static class SlotToConfigId {
        String slotId;
        int configId;

        @Override
        public String toString() {
            return "SlotToConfigId{" +
                    "slotId=" + slotId +
                    ", configId=" + configId +
                    '}';
        }
    }

    String adParameter;
    Long timestampMs;
    /**
     * Boxed millisecond values that stay null until parsed in; nothing here relates them to
     * timestampMs.
     */
    Long vimpMs;
    CcId ccId;
    ThirdPartyAdFeature thirdPartyAdFeature;
    /**
     * The raw text the ad was built from, kept alongside the parsed fields and printed first by
     * toString.
     */
    String jsonString;
    String appUrl;

    /**
     * Boxed with a default of 0.9 rather than null, so readers can unbox it unless it is
     * reassigned to null.
     */
    Double screenRatio = 0.9;
    MovieSize movieSize;
    Integer movieLengthMs;

    /**
     * Defaults to REDIRECT_IN_BROWSER, the constant with code 0.
     */
    SdkRedirectType sdkRedirectType = SdkRedirectType.REDIRECT_IN_BROWSER;

    /**
     * Neither list has an initializer, so both are null until assigned and must be checked before
     * use.
     */
    List<String> whiteListedSlotIds;
    List<String> blackListedSlotIds;
    /**
     * Builds a new list of every SharedResource reachable from configWithIds on each call. For
     * each AdContent in list order it adds the html prompt, popup, bounce and in-feed lists, then
     * the full-screen button and background images, then scans the collected creative lists.
     * Duplicates are kept: if the exit and redirect buttons point at one SharedResource object, it
     * appears twice.
     */
    List<SharedResource> getSharedResources() {
        List<SharedResource> r = new ArrayList<>();
        // Empty configWithIds gives an empty list; the method never reads movie or the preview
        // images, which are non-shared.
        for (AdContent c : configWithIds) {
            // Each level is checked because postMovieConfig, htmlPrompt and its list may all be
            // null.
            if (c.postMovieConfig != null && c.postMovieConfig.htmlPrompt != null && c.postMovieConfig.htmlPrompt.sharedResources != null) {
                r.addAll(c.postMovieConfig.htmlPrompt.sharedResources);
            }
            // The popup config is null-checked, but its sharedResources list is passed to addAll
            // directly and must not be null.
            if (c.interstitialPortraitConfig != null && c.interstitialPortraitConfig.popupInterstitialConfig != null) {
                r.addAll(c.interstitialPortraitConfig.popupInterstitialConfig.sharedResources);
            }
            // bounceConfig.sharedResources is likewise added without a null check.
            if (c.bounceConfig != null) {
                r.addAll(c.bounceConfig.sharedResources);
            }
            // The in-feed list is checked for null, so a null list is skipped here rather than
            // thrown on.
            if (c.inFeedConfig != null && c.inFeedConfig.sharedResources != null) {
                r.addAll(c.inFeedConfig.sharedResources);
            }

            // Collects the creative lists of this AdContent so their creatives are scanned once
            // after the button images; the list is rebuilt per AdContent.
            List<AdContent.CreativeList> creativeLists = new ArrayList<>();
            if (c.customLayoutConfig != null) {
                creativeLists.add(c.customLayoutConfig);
            }
            // Beyond the requirements already stated above, the creative lists added further down
            // must be non-null too.
            if (c.newFullScreenConfig != null) {
                NewFullScreenConfig f = c.newFullScreenConfig;
                // Once newFullScreenConfig is set, midConfig and postConfig are read without a
                // null check, so both must be non-null. Every exit and redirect button config and
                // call-to-action button present must also carry a non-null object, and every
                // toggle-sound config a non-null enabledObject and disabledObject. Otherwise this
                // walk throws NullPointerException.
                if (f.midConfig.midButtonPlacementConfig != null) {
                    // Each image is added only when its ResourceOrImage exists and points at a
                    // SharedResource; images backed by a NonSharedResource are left for
                    // getNonSharedResources.
                    if (f.midConfig.midButtonPlacementConfig.exitButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midButtonPlacementConfig.redirectButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    // The toggle-sound config is tested twice, once for the enabled image and once
                    // for the disabled one, so both states contribute.
                    if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.sharedResource);
                            }
                        }
                    }
                }
                // Checked independently of midButtonPlacementConfig, so both branches are walked
                // when both are set.
                if (f.midConfig.midCustomLayoutConfig != null) {
                    if (f.midConfig.midCustomLayoutConfig.exitButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.exitButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midCustomLayoutConfig.exitButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.redirectButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.redirectButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midCustomLayoutConfig.redirectButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.sharedResource != null) {
                                r.add(f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    // Default and landscape backgrounds are each optional and contribute only when
                    // they point at a SharedResource.
                    if (f.midConfig.midCustomLayoutConfig.backgroundImageDefault != null) {
                        if (f.midConfig.midCustomLayoutConfig.backgroundImageDefault.sharedResource != null) {
                            r.add(f.midConfig.midCustomLayoutConfig.backgroundImageDefault.sharedResource);
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.backgroundImageLandscape != null) {
                        if (f.midConfig.midCustomLayoutConfig.backgroundImageLandscape.sharedResource != null) {
                            r.add(f.midConfig.midCustomLayoutConfig.backgroundImageLandscape.sharedResource);
                        }
                    }
                    // Added without a null check; a null default list would throw
                    // NullPointerException when the creative scan reads list.creatives.
                    creativeLists.add(f.midConfig.midCustomLayoutConfig.customLayoutConfigDefault);
                    // The landscape list is optional and skipped when null.
                    if (f.midConfig.midCustomLayoutConfig.customLayoutConfigLandscape != null) {
                        creativeLists.add(f.midConfig.midCustomLayoutConfig.customLayoutConfigLandscape);
                    }
                }

                // postConfig is read directly here, so it must be non-null whenever
                // newFullScreenConfig is set.
                if (f.postConfig.callToActionButtonsPlacementConfig != null) {
                    if (f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig != null) {
                        if (f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig != null) {
                        if (f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonsPlacementConfig.image != null) {
                        if (f.postConfig.callToActionButtonsPlacementConfig.image.sharedResource != null) {
                            r.add(f.postConfig.callToActionButtonsPlacementConfig.image.sharedResource);
                        }
                    }
                    // buttons starts empty, so the loop does nothing when no buttons were parsed;
                    // each listed button must carry a non-null object.
                    for (FullScreenConfigs.CtaButton button : f.postConfig.callToActionButtonsPlacementConfig.buttons) {
                        if (button.object.resourceOrImage != null) {
                            if (button.object.resourceOrImage.sharedResource != null) {
                                r.add(button.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                }

                // Walked even when the plural form above was also set, since the two checks are
                // independent.
                if (f.postConfig.callToActionButtonPlacementConfig != null) {
                    if (f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.sharedResource != null) {
                                r.add(f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.sharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.image != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.image.sharedResource != null) {
                            r.add(f.postConfig.callToActionButtonPlacementConfig.image.sharedResource);
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageDefault != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageDefault.sharedResource != null) {
                            r.add(f.postConfig.callToActionButtonPlacementConfig.backgroundImageDefault.sharedResource);
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageLandscape != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageLandscape.sharedResource != null) {
                            r.add(f.postConfig.callToActionButtonPlacementConfig.backgroundImageLandscape.sharedResource);
                        }
                    }
                    // Added without a null check, with the same consequence as the mid-phase
                    // default list.
                    creativeLists.add(f.postConfig.callToActionButtonPlacementConfig.customLayoutConfigDefault);
                    if (f.postConfig.callToActionButtonPlacementConfig.customLayoutConfigLandscape != null) {
                        creativeLists.add(f.postConfig.callToActionButtonPlacementConfig.customLayoutConfigLandscape);
                    }
                }
            }
            // Scans creative lists in collection order: customLayoutConfig first, then mid default
            // and landscape, then post default and landscape.
            for (AdContent.CreativeList list : creativeLists) {
                for (AdContent.Creative creative : list.creatives) {
                    // creative.object is dereferenced without a check, so every creative must
                    // carry an object.
                    if (creative.object.resourceOrImage != null) {
                        if (creative.object.resourceOrImage.sharedResource != null) {
                            r.add(creative.object.resourceOrImage.sharedResource);
                        }
                    }
                    // Every frame whose image points at a SharedResource is added, in frame order;
                    // frames backed by non-shared files are skipped.
                    if (creative.object.anime != null) {
                        for (ResourceOrImage image : creative.object.anime.images) {
                            if (image.sharedResource != null) {
                                r.add(image.sharedResource);
                            }
                        }
                    }
                    // HTML creatives hold whole lists of shared resources, added with addAll when
                    // present.
                    if (creative.object.html != null && creative.object.html.sharedResources != null) {
                        r.addAll(creative.object.html.sharedResources);
                    }
                    // Foreground and background are checked separately, so a progress bar with one
                    // image still contributes it.
                    if (creative.object.progressBar != null) {
                        if (creative.object.progressBar.foregroundImage != null) {
                            if (creative.object.progressBar.foregroundImage.sharedResource != null) {
                                r.add(creative.object.progressBar.foregroundImage.sharedResource);
                            }
                        }
                    }
                    if (creative.object.progressBar != null) {
                        if (creative.object.progressBar.backgroundImage != null) {
                            if (creative.object.progressBar.backgroundImage.sharedResource != null) {
                                r.add(creative.object.progressBar.backgroundImage.sharedResource);
                            }
                        }
                    }
                }
            }


        }

        // The caller gets a fresh list each time, so changes to it never alter the ad; the
        // resource objects inside are the same instances held in the tree.
        return r;
    }

    /**
     * Plain display strings printed by toString; neither walk reads them.
     */
    String buttonText;
    String advertiserName;

    /**
     * @return 与えられたリソースURLを持つリソースを返す
     * 存在しなければnull
     */
    final SharedResource findSharedResource(final String resourceUrl) {
        // Rebuilds the whole shared list on every call and returns the first entry in walk order
        // whose url equals the argument.
        for (SharedResource r : getSharedResources()) {
            // A null resourceUrl never matches, since String.equals(null) is false, but a
            // SharedResource with a null url would throw here.
            if (r.url.equals(resourceUrl)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Counterpart of getSharedResources for NonSharedResource: movie first, then the optional
     * preview and postview images, then the same full-screen and creative walk per AdContent. HTML
     * prompts and other shared lists are not visited, because they hold only shared resources.
     */
    List<NonSharedResource> getNonSharedResources() {
        List<NonSharedResource> ret = new ArrayList<>();
        // Added without a null check, so the list holds null when movie is unset and callers such
        // as isAllDownloaded then throw on it.
        ret.add(movie);
        // The preview and postview images are optional and skipped when null.
        if (previewImage != null) {
            ret.add(previewImage);
        }
        if (postviewImage != null) {
            ret.add(postviewImage);
        }

        // Same traversal order and the same non-null requirements on midConfig, postConfig, button
        // objects and default creative lists as in getSharedResources.
        for (AdContent c : configWithIds) {
            List<AdContent.CreativeList> creativeLists = new ArrayList<>();
            if (c.customLayoutConfig != null) {
                creativeLists.add(c.customLayoutConfig);
            }
            if (c.newFullScreenConfig != null) {
                NewFullScreenConfig f = c.newFullScreenConfig;
                // Each image contributes only when its ResourceOrImage points at a
                // NonSharedResource; a leaf can feed both walks if both of its resource fields are
                // set.
                if (f.midConfig.midButtonPlacementConfig != null) {
                    if (f.midConfig.midButtonPlacementConfig.exitButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midButtonPlacementConfig.redirectButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage != null) {
                            if (f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midButtonPlacementConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                }
                if (f.midConfig.midCustomLayoutConfig != null) {
                    if (f.midConfig.midCustomLayoutConfig.exitButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midCustomLayoutConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.redirectButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midCustomLayoutConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.enabledObject.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig != null) {
                        if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage != null) {
                            if (f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.midConfig.midCustomLayoutConfig.toggleSoundButtonConfig.disabledObject.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.backgroundImageDefault != null) {
                        if (f.midConfig.midCustomLayoutConfig.backgroundImageDefault.nonSharedResource != null) {
                            ret.add(f.midConfig.midCustomLayoutConfig.backgroundImageDefault.nonSharedResource);
                        }
                    }
                    if (f.midConfig.midCustomLayoutConfig.backgroundImageLandscape != null) {
                        if (f.midConfig.midCustomLayoutConfig.backgroundImageLandscape.nonSharedResource != null) {
                            ret.add(f.midConfig.midCustomLayoutConfig.backgroundImageLandscape.nonSharedResource);
                        }
                    }

                    // Added without a null check, so a missing default list throws once the
                    // creative scan reads it.
                    creativeLists.add(f.midConfig.midCustomLayoutConfig.customLayoutConfigDefault);
                    if (f.midConfig.midCustomLayoutConfig.customLayoutConfigLandscape != null) {
                        creativeLists.add(f.midConfig.midCustomLayoutConfig.customLayoutConfigLandscape);
                    }
                }
                if (f.postConfig.callToActionButtonsPlacementConfig != null) {
                    if (f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig != null) {
                        if (f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.postConfig.callToActionButtonsPlacementConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig != null) {
                        if (f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.postConfig.callToActionButtonsPlacementConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonsPlacementConfig.image != null) {
                        if (f.postConfig.callToActionButtonsPlacementConfig.image.nonSharedResource != null) {
                            ret.add(f.postConfig.callToActionButtonsPlacementConfig.image.nonSharedResource);
                        }
                    }
                    // Same button loop as the shared walk; every listed button must carry a
                    // non-null object.
                    for (FullScreenConfigs.CtaButton button : f.postConfig.callToActionButtonsPlacementConfig.buttons) {
                        if (button.object.resourceOrImage != null) {
                            if (button.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(button.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                }
                if (f.postConfig.callToActionButtonPlacementConfig != null) {
                    if (f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.postConfig.callToActionButtonPlacementConfig.exitButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage != null) {
                            if (f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource != null) {
                                ret.add(f.postConfig.callToActionButtonPlacementConfig.redirectButtonConfig.object.resourceOrImage.nonSharedResource);
                            }
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.image != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.image.nonSharedResource != null) {
                            ret.add(f.postConfig.callToActionButtonPlacementConfig.image.nonSharedResource);
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageDefault != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageDefault.nonSharedResource != null) {
                            ret.add(f.postConfig.callToActionButtonPlacementConfig.backgroundImageDefault.nonSharedResource);
                        }
                    }
                    if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageLandscape != null) {
                        if (f.postConfig.callToActionButtonPlacementConfig.backgroundImageLandscape.nonSharedResource != null) {
                            ret.add(f.postConfig.callToActionButtonPlacementConfig.backgroundImageLandscape.nonSharedResource);
                        }
                    }
                    creativeLists.add(f.postConfig.callToActionButtonPlacementConfig.customLayoutConfigDefault);
                    if (f.postConfig.callToActionButtonPlacementConfig.customLayoutConfigLandscape != null) {
                        creativeLists.add(f.postConfig.callToActionButtonPlacementConfig.customLayoutConfigLandscape);
                    }
                }
            }
            // No html branch here: HtmlPrompt holds only shared resources, so HTML creatives add
            // nothing to this list.
            for (AdContent.CreativeList list : creativeLists) {
                for (AdContent.Creative creative : list.creatives) {
                    if (creative.object.resourceOrImage != null) {
                        if (creative.object.resourceOrImage.nonSharedResource != null) {
                            ret.add(creative.object.resourceOrImage.nonSharedResource);
                        }
                    }
                    if (creative.object.anime != null) {
                        for (ResourceOrImage image : creative.object.anime.images) {
                            if (image.nonSharedResource != null) {
                                ret.add(image.nonSharedResource);
                            }
                        }
                    }
                    if (creative.object.progressBar != null) {
                        if (creative.object.progressBar.foregroundImage != null) {
                            if (creative.object.progressBar.foregroundImage.nonSharedResource != null) {
                                ret.add(creative.object.progressBar.foregroundImage.nonSharedResource);
                            }
                        }
                    }
                    if (creative.object.progressBar != null) {
                        if (creative.object.progressBar.backgroundImage != null) {
                            if (creative.object.progressBar.backgroundImage.nonSharedResource != null) {
                                ret.add(creative.object.progressBar.backgroundImage.nonSharedResource);
                            }
                        }
                    }
                }
            }
        }

        // A fresh list per call, possibly with repeats when one NonSharedResource is referenced
        // from several places.
        return ret;
    }

    /**
     * Both start empty; configWithIds drives both resource walks, and an empty list leaves only
     * the movie and preview images to the non-shared walk.
     */
    List<SlotToConfigId> slotToConfigIds = new ArrayList<>();
    List<AdContent> configWithIds = new ArrayList<>();

    /**
     * Always placed first in the non-shared list, so it must be set before getNonSharedResources
     * or isAllDownloaded runs.
     */
    NonSharedResource movie;
    NonSharedResource previewImage;
    NonSharedResource postviewImage;

    /**
     * Starts empty, separately from the list held by vast.
     */
    List<ExtraTrackingBeacon> extraTrackingBeacons = new ArrayList<>();
    Vast vast;

    /**
     * A plain flag that defaults to false; nothing in this class reads or sets it.
     */
    boolean deletedByCachedAdOperation = false;

    String ots;

    FrequencyCapType frequencyCapType;
    Long campaignEndTimestampMs;

    /**
     * Calls toString on every nested record, so the output covers the whole tree, including
     * jsonString, and can be very long.
     */
    @Override
    public String toString() {
        return "Ad{" +
                "jsonString='" + jsonString + '\'' +
                ", ots='" + ots + '\'' +
                ", timestampMs=" + timestampMs +
                ", ccId=" + ccId +
                ", frequencyCapType=" + frequencyCapType +
                ", campaignEndTimestampMs=" + campaignEndTimestampMs +
                ", screenRatio=" + screenRatio +
                ", movieSize=" + movieSize +
                ", movieLengthMs=" + movieLengthMs +
                ", sdkRedirectType=" + sdkRedirectType +
                ", appUrl='" + appUrl + '\'' +
                ", blackListedSlotIds=" + blackListedSlotIds +
                ", whiteListedSlotIds=" + whiteListedSlotIds +
                ", movie=" + movie +
                ", previewImage=" + previewImage +
                ", postviewImage=" + postviewImage +
                ", adParameter='" + adParameter + '\'' +
                ", restriction=" + restriction +
                ", advertiserName='" + advertiserName + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", slotToConfigIds=" + slotToConfigIds +
                ", configWithIds=" + configWithIds +
                ", extraTrackingBeacons=" + extraTrackingBeacons +
                ", vast=" + vast +
                ", vimpMs=" + vimpMs +
                ", thirdPartyAdFeature=" + thirdPartyAdFeature +
                ", deletedByCachedAdOperation=" + deletedByCachedAdOperation +
                '}';
    }

    /**
     * True only when every collected resource has isTotal set. The non-shared list is checked
     * first and the method returns on the first unfinished entry; for example a finished movie and
     * an unfinished preview image give false before the shared list is even built.
     */
    boolean isAllDownloaded() {
        // Throws NullPointerException when movie is null, because getNonSharedResources adds it
        // unconditionally.
        for (final NonSharedResource r : getNonSharedResources()) {
            if (!r.isTotal) {
                return false;
            }
        }
        // A resource listed twice is checked twice; repeats do not change the result.
        for (final SharedResource r : getSharedResources()) {
            if (!r.isTotal) {
                return false;
            }
        }
        return true;
    }

    /**
     * Typed as Object, so any value can be stored; toString prints it with its own toString.
     */
    Object restriction;

    /**
     * A downloadable file identified by resourceId and url; resourceId, url and extension are
     * final, while localPath and isTotal are written as downloading progresses.
     */
    final static class SharedResource {
        SharedResource(String resourceId, String url) {
            this.resourceId = resourceId;
            this.url = url;
            // The extension is derived once from the URL with the Android MimeTypeMap helper, so
            // for a URL whose path ends in clip.mp4 it holds mp4 and never changes afterwards.
            this.extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }

        @Override
        public String toString() {
            return "SharedResource{" +
                    "resourceId='" + resourceId + '\'' +
                    ", url='" + url + '\'' +
                    ", extension='" + extension + '\'' +
                    ", localPath='" + localPath + '\'' +
                    ", isTotal=" + isTotal +
                    '}';
        }

        final String resourceId;
        final String url;
        final String extension;
        /**
         * Null until a local copy is recorded; nothing here checks that it agrees with isTotal.
         */
        String localPath;
        /**
         * Starts false; isAllDownloaded reads only this flag to decide completion.
         */
        boolean isTotal = false;
    }

    /**
     * Same as SharedResource but identified by url alone, without a resource id.
     */
    final static class NonSharedResource {
        NonSharedResource(final String url) {
            this.url = url;
            // Derived once from the URL in the same way as for SharedResource, and final.
            this.extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }

        @Override
        public String toString() {
            return "NonSharedResource{" +
                    "url='" + url + '\'' +
                    ", extension='" + extension + '\'' +
                    ", localPath='" + localPath + '\'' +
                    ", isTotal=" + isTotal +
                    '}';
        }

        final String url;
        final String extension;
        String localPath;
        boolean isTotal = false;
    }

    /**
     * Leaf reference to an image: either side, both or neither of sharedResource and
     * nonSharedResource may be set, and each walk reads only its own side. resourceId and url are
     * kept as plain strings and are not read by the walks.
     */
    final static class ResourceOrImage {
        String resourceId;
        String url;
        SharedResource sharedResource;
        NonSharedResource nonSharedResource;

        @Override
        public String toString() {
            return "ResourceOrImage{" +
                    "resourceId='" + resourceId + '\'' +
                    ", url='" + url + '\'' +
                    ", sharedResource=" + sharedResource +
                    ", nonSharedResource=" + nonSharedResource +
                    '}';
        }
    }

    /**
     * One extra tracking URL with its event type and an optional time; timeInMs is boxed and null
     * when not given.
     */
    final static class ExtraTrackingBeacon {
        ExtraTrackingEventType extraTrackingEventType;
        Integer timeInMs;
        String url;

        @Override
        public String toString() {
            return "ExtraTrackingBeacon{" +
                    "extraTrackingEventType=" + extraTrackingEventType +
                    ", timeInMs=" + timeInMs +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Codes 1 to 19 in sequence, plus PAYMENT at -1 outside that run; fromValue(-1) returns
     * PAYMENT and fromValue(0) throws.
     */
    enum ExtraTrackingEventType {
        IMPRESSION(1),
        VT_25(2),
        VT_50(3),
        VT_75(4),
        VT_100(5),
        ERROR(6),
        LOADED(7),
        PAUSE(8),
        RESUME(9),
        REWIND(10),
        CLOSE(11),
        CLICK_BEACON(12),
        MUTE(13),
        UNMUTE(14),
        FULLSCREEN(15),
        EXPAND(16),
        COLLAPSE(17),
        ACCEPT_INVITATION(18),
        TIME_IN_MS(19),
        PAYMENT(-1);

        final int value;

        ExtraTrackingEventType(int value) {
            this.value = value;
        }

        /**
         * Scans all twenty constants, so the negative PAYMENT code is found like any other.
         */
        static ExtraTrackingEventType fromValue(int value) throws UnknownValueException {
            for (ExtraTrackingEventType t : ExtraTrackingEventType.values()) {
                if (t.value == value) {
                    return t;
                }
            }
            throw new UnknownValueException(ExtraTrackingEventType.class, value);
        }
    }

    /**
     * Codes 0 to 3 with REDIRECT_IN_BROWSER at zero, matching the default for
     * AdData.sdkRedirectType.
     */
    enum SdkRedirectType {
        REDIRECT_IN_BROWSER(0),
        REDIRECT_IN_WEBVIEW(1),
        BEACON(2),
        REDIRECT_TO_APP(3);

        final int value;

        SdkRedirectType(int value) {
            this.value = value;
        }

        /**
         * fromValue(3) returns REDIRECT_TO_APP; codes outside 0 to 3 throw UnknownValueException.
         */
        static SdkRedirectType fromValue(int value) throws UnknownValueException {
            for (SdkRedirectType t : SdkRedirectType.values()) {
                if (t.value == value) {
                    return t;
                }
            }
            throw new UnknownValueException(SdkRedirectType.class, value);
        }
    }
}
