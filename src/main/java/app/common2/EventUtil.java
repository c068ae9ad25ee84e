/*
 * Routes analytics events from two constant tables into one text path and one numeric path. Each
 * path first writes a trace line through AppLog and then hands the values to the event logger
 * taken from the Xbb app component. EventAction constants carry three strings and TrackedEvent
 * constants carry two. logAction and logTrackedEvent map those fields onto the (eventId, category,
 * argValue) triple that logEventWithValue expects, and logSimpleEvent does the same for plain
 * strings. No state is kept between calls, so calls may come in any order and each goes to the
 * logger on its own.
 */
package app.common2;

import bridetec.ui.Xbb;

/**
 * Declared abstract so it cannot be instantiated directly. Its methods are static and its nested
 * enums are implicitly static, so callers use EventUtil.logAction(...) and similar calls, or
 * EventAction.log(), without creating an object.
 */
public abstract class EventUtil {
    /**
     * Maps the enum's three fields by position: its category becomes the eventId, its action
     * becomes the category, and its value (the log field) becomes the argValue. For
     * AddWater("Water", "Add", "AddWater") this calls logEventWithValue("Water", "Add",
     * "AddWater"). Passing null throws NullPointerException at getCategory before anything is
     * traced.
     */
    public static void logAction(EventAction action) {
        logEventWithValue(action.getCategory(), action.getAction(), action.getValue());
    }

    /**
     * Passes the event's category as both eventId and category, and its name field as argValue.
     * The enum constant's own identifier is not sent. For ADD_MEAL("ADD_MEAL", "UserActions") this
     * gives logEventWithValue("UserActions", "UserActions", "ADD_MEAL"). For DIALOGS_SHOW_VK the
     * argValue is "showVk", not "DIALOGS_SHOW_VK". The name is passed on unformatted, so a
     * template such as "Buy coins: %s" reaches the logger with its placeholder still in it.
     */
    public static void logTrackedEvent(TrackedEvent event) {
        logEventWithValue(event.category, event.category, event.name);
    }

    /**
     * Lets callers log without an enum. eventId doubles as the category, giving the same shape as
     * logTrackedEvent, so logSimpleEvent("Tools", "x") equals logEventWithValue("Tools", "Tools",
     * "x"). Any formatting, such as filling a TrackedEvent template, has to be done before this
     * call.
     */
    public static void logSimpleEvent(String eventId, String argValue) {
        logEventWithValue(eventId, eventId, argValue);
    }

    /**
     * Numeric counterpart of logEventWithValue. The long is concatenated into the trace text and
     * passed unchanged to logNumberEvent, so no rounding or conversion happens here. eventId and
     * category are not checked: a null prints as "null" in the trace line and is passed on as
     * null.
     */
    public static void logEventWithNumber(String eventId, String category, long argValue) {
        // The trace message is built eagerly by string concatenation on every call, before
        // AppLog.trace receives it.
        AppLog.trace("EventUtil", "logEvent, eventId:" + eventId + ", category:" + category + ", argValue:" + argValue);
        trackNumeric(eventId, category, argValue);
        sendNumeric(eventId, category, argValue);
    }

    /**
     * Shared sink for logAction, logTrackedEvent and logSimpleEvent. It traces the triple, then
     * forwards it to the logger's text channel. Because all three helpers end up here, changing
     * the trace format or the logger call here affects every enum-based event.
     */
    public static void logEventWithValue(String eventId, String category, String argValue) {
        // Uses the same "logEvent" prefix and layout as the numeric path, so a trace line alone
        // does not show whether a text or a numeric event was logged.
        AppLog.trace("EventUtil", "logEvent, eventId:" + eventId + ", category:" + category + ", argValue:" + argValue);
        trackText(eventId, category, argValue);
        sendText(eventId, category, argValue);
    }

    /**
     * Fetches the logger through Xbb.getInstance().getAppComponent() on every call and never
     * stores it in this class. Events can only be delivered once Xbb.getInstance() returns an
     * instance whose app component supplies an event logger.
     */
    private static void trackText(String eventId, String category, String argValue) {
        Xbb.getInstance().getAppComponent().getEventLogger()
                .logTextEvent(eventId, category, argValue);
    }

    private static void sendText(String eventId, String category, String argValue) {
    }

    /**
     * Uses the same lookup as trackText but calls logNumberEvent, so the value stays a long
     * instead of being turned into text.
     */
    private static void trackNumeric(String eventId, String category, long argValue) {
        Xbb.getInstance().getAppComponent().getEventLogger()
                .logNumberEvent(eventId, category, argValue);
    }

    private static void sendNumeric(String eventId, String category, long argValue) {
    }

    /**
     * Three-string event descriptors (category, action, value) for grouped events; each constant
     * can log itself through log(). Marker comments such as the Water one are plain comments and
     * do not affect any value.
     */
    public enum EventAction {
        /**
         * The value "int" is stored literally, and logAction sends it as the argValue string, so
         * no measured time travels with this constant. A numeric figure goes through
         * logEventWithNumber instead.
         */
        APP_LOAD_TIME("AppWorkTime", "ApplicationInit", "int"),
        //Water
        OnFindProductClick("Water", "Editor", "OnFindProductClick"),
        OpenFindProductActivity("Water", "Editor", "OpenFindProductActivity"),
        AddProduct("Water", "Editor", "AddProduct"),
        DeleteProduct("Water", "Editor", "DeleteProduct"),
        ShowDialogWeightProduct("Water", "Editor", "ShowDialogWeightProduct"),
        SetWeightProduct("Water", "Editor", "SetWeightProduct"),
        CreateCanceled("Water", "Editor", "CreateCanceled"),
        EditCanceled("Water", "Editor", "EditCanceled"),
        CreateSaved("Water", "Editor", "CreateSaved"),
        EditSaved("Water", "Editor", "EditSaved"),
        /**
         * Action "EditorLimit" keeps the limit-dialog outcomes apart from the plain "Editor"
         * events while keeping the same "Water" eventId.
         */
        ShowLimitsDialog("Water", "EditorLimit", "ShowLimitsDialog"),
        LimitDialogNegative("Water", "EditorLimit", "LimitDialogNegative"),
        LimitDialogPositive("Water", "EditorLimit", "LimitDialogPositive"),
        /**
         * Action "Add" groups the add-screen events; for these entries the value repeats the
         * constant name.
         */
        AddWater("Water", "Add", "AddWater"),
        AddWaterQuick("Water", "Add", "AddWaterQuick"),
        OnCreateWaterClick("Water", "Add", "OnCreateWaterClick"),
        OnLongClick("Water", "Add", "OnLongClick"),
        OnLongClickBlocked("Water", "Add", "OnLongClickBlocked"),
        OnEditClick("Water", "Add", "OnEditClick"),
        OnDeleteClick("Water", "Add", "OnDeleteClick"),
        OnControlClick("Water", "Add", "OnControlClick"),
        CreateWaterFromCup("Water", "Add", "CreateWaterFromCup"),
        CreateWaterFromBottle("Water", "Add", "CreateWaterFromBottle"),
        /**
         * The value "OnAlarmClick" differs from the constant name, so searching logs by constant
         * name will miss it; match on the value instead.
         */
        WaterActionOnAlarmClick("Water", "AddAction", "OnAlarmClick"),
        /**
         * The AddLimit values drop the constant name's leading "Add" where it has one; for
         * example, AddSubEndDialogNegative logs "SubEndDialogNegative".
         */
        AddWaterQuickBlocked("Water", "AddLimit", "AddWaterQuickBlocked"),
        AddSubEndDialogNegative("Water", "AddLimit", "SubEndDialogNegative"),
        AddSubEndDialogPositive("Water", "AddLimit", "SubEndDialogPositive"),
        AddMaxWaterDialogNegative("Water", "AddLimit", "MaxWaterDialogNegative"),
        AddMaxWaterDialogPositive("Water", "AddLimit", "MaxWaterDialogPositive"),
        OnCreateWaterClickBlocked("Water", "AddLimit", "OnCreateWaterClickBlocked"),
        /**
         * These constants use category "Report" and action "FindProduct". The FindProduct* entries
         * further down use "FindProduct" as the category, so the two groups land under different
         * eventIds.
         */
        FindProductOnMenuClick("Report", "FindProduct", "OnMenuClick"),
        FindProductOnReportSelected("Report", "FindProduct", "OnReportSelected"),
        FindProductEditProduct("Report", "FindProduct", "EditProduct"),
        FindProductEditProductCanceled("Report", "FindProduct", "EditProductCanceled"),
        FindProductHideProduct("Report", "FindProduct", "HideProduct"),
        FindProductHideProductCanceled("Report", "FindProduct", "HideProductCanceled"),
        /**
         * The action string separates the sign-in steps (Click, RegisterLoginGlobal,
         * RegisterLoginResponse and so on) under the single "SignIn" eventId.
         */
        SignInClickRegisterLogin("SignIn", "Click", "RegisterLogin"),
        SignInClickResetPsw("SignIn", "Click", "ResetPsw"),
        SignInClickSendCode("SignIn", "Click", "SendCode"),
        SignInClickSaveNewPsw("SignIn", "Click", "SaveNewPsw"),
        SignInClickBackToLogin("SignIn", "Click", "BackToLogin"),
        SignInRegisterLoginGlobalDone("SignIn", "RegisterLoginGlobal", "Done"),
        SignInRegisterLoginGlobalError("SignIn", "RegisterLoginGlobal", "Error"),
        /**
         * Response codes are stored as strings in the value slot, so they travel through
         * logEventWithValue as text rather than through the numeric path. "500+other" is a single
         * literal label.
         */
        SignInRegisterLoginDoneCode200("SignIn", "RegisterLoginResponse", "200"),
        SignInRegisterLoginDoneCode1("SignIn", "RegisterLoginResponse", "1"),
        SignInRegisterLoginDoneCode500("SignIn", "RegisterLoginResponse", "500+other"),
        SignInRegisterLoginSaveUserDone("SignIn", "RegisterLoginSaveUser", "Done"),
        SignInRegisterLoginSaveUserError("SignIn", "RegisterLoginSaveUser", "Error"),
        SignInSendCodeGlobalDone("SignIn", "SendCodeGlobal", "Done"),
        SignInSendCodeGlobalError("SignIn", "SendCodeGlobal", "Error"),
        SignInSendCodeGlobalDoneCode200("SignIn", "SendCodeResponse", "200"),
        SignInSendCodeGlobalDoneCode404("SignIn", "SendCodeResponse", "404"),
        SignInSendCodeGlobalDoneCode500("SignIn", "SendCodeResponse", "500+other"),
        SignInSetNewPswGlobalDone("SignIn", "SaveNewPswGlobal", "Done"),
        SignInSetNewPswGlobalError("SignIn", "SaveNewPswGlobal", "Error"),
        SignInSetNewPswGlobalDoneCode1("SignIn", "SaveNewPswResponse", "1"),
        SignInSetNewPswGlobalDoneCode2("SignIn", "SaveNewPswResponse", "2"),
        SignInSetNewPswGlobalDoneCode3("SignIn", "SaveNewPswResponse", "3"),
        SignInSetNewPswGlobalDoneCode4("SignIn", "SaveNewPswResponse", "4"),
        SignInSetNewPswGlobalDoneCode200("SignIn", "SaveNewPswResponse", "200"),
        SignInSetNewPswGlobalDoneCode500("SignIn", "SaveNewPswResponse", "500+other"),
        /**
         * From here the layout shifts: the first string holds an action-like word and the third
         * holds the shared group "ProfileEvent". Mapping is still by position, so ProfileLogout
         * calls logEventWithValue("Logout", "Event", "ProfileEvent").
         */
        ProfileSexSetName("SetName", "SetValue", "ProfileEvent"),
        ProfileLogout("Logout", "Event", "ProfileEvent"),
        /**
         * Its first string "SignIn" becomes the eventId, the same eventId the SignIn* group above
         * uses; the action "Event" and value "ProfileEvent" are what separate it from them.
         */
        ProfileSignIn("SignIn", "Event", "ProfileEvent"),
        ProfileResendConfirmEmail("ResendConfirmEmail", "Event", "ProfileEvent"),
        ProfilePhotoOnFabClick("OnFabClick", "Photo", "ProfileEvent"),
        //settings
        DailyPercentageHide("Hide", "DailyPercentage", "SettingsEating"),
        DailyPercentageShow("Show", "DailyPercentage", "SettingsEating"),
        /**
         * Back to the category-first layout: FindProductOpen logs ("FindProduct", "Action",
         * "Open").
         */
        FindProductOpen("FindProduct", "Action", "Open"),
        FindProductClose("FindProduct", "Action", "Close"),
        FindProductGlobalSearch("FindProduct", "Search", "Global"),
        FindProductBarCodeSearch("FindProduct", "Search", "BarCode"),
        FindProductAddLocal("FindProduct", "AddProduct", "Local"),
        FindProductAddGlobal("FindProduct", "AddProduct", "Global"),
        /**
         * The Success, Unsuccess and Start constants share category and action, so in the log they
         * differ only in the value string.
         */
        FindProductAddGlobalToFavoriteSuccess("FindProduct", "AddFavoriteGlobalProduct", "Success"),
        FindProductAddGlobalToFavoriteUnsuccess("FindProduct", "AddFavoriteGlobalProduct", "Unsuccess"),
        FindProductAddGlobalToFavorite("FindProduct", "AddFavoriteGlobalProduct", "Start"),
        FindProductAddGlobalToMyListSuccess("FindProduct", "AddGlobalToMyList", "Success"),
        FindProductAddGlobalToMyListUnsuccess("FindProduct", "AddGlobalToMyList", "Unsuccess"),
        FindProductAddGlobalToMyList("FindProduct", "AddGlobalToMyList", "Start"),
        FindProductEditBackendStart("FindProduct", "EditBackend", "Start"),
        FindProductEditBackendEquals("FindProduct", "EditBackend", "Equals"),
        FindProductEditBackendEnd("FindProduct", "EditBackend", "End"),
        /**
         * Long action names are passed as they are; no length limit or trimming is applied
         * anywhere in this class.
         */
        FindProductProFunctionAddGlobalToListAndFavoriteStart("FindProduct", "ProFunctionAddGlobalToListAndFavorite", "Start"),
        FindProductProFunctionAddGlobalToListAndFavoriteCanceled("FindProduct", "ProFunctionAddGlobalToListAndFavorite", "Canceled"),
        FindProductProFunctionAddGlobalToListAndFavoriteGoSubsActivity("FindProduct", "ProFunctionAddGlobalToListAndFavorite", "GoSubsActivity"),
        /**
         * InApp events use the action for the billing step (QueryItemsResult, Purchase, Other) and
         * the value for the outcome or kind.
         */
        InAppQueryItemsResultSuccess("InApp", "QueryItemsResult", "Success"),
        InAppQueryItemsResultUnsuccess("InApp", "QueryItemsResult", "Unsuccess"),
        InAppQueryItemsResultFail("InApp", "QueryItemsResult", "Fail"),
        InAppPurchaseSubscribe("InApp", "Purchase", "Subscribe"),
        InAppPurchaseConsumable("InApp", "Purchase", "Consumable"),
        InAppPurchaseSuccess("InApp", "Purchase", "Success"),
        InAppPurchaseFailed("InApp", "Purchase", "Failed"),
        InAppOtherVK("InApp", "Other", "VK"),
        /**
         * The lone semicolon ends the constant list. The trailing comma before it is legal Java
         * and lets a constant be added above without editing the previous line.
         */
        ;
        /**
         * The three fields are assigned only in the constructor and read only through the getters;
         * no setter exists. The field log holds the third constructor argument.
         */
        private String category;
        private String action;
        private String log;

        /**
         * Arguments are stored as given; nothing rejects null or empty strings, which then reach
         * the trace line and the logger unchanged.
         */
        EventAction(String category, String action, String log) {
            this.category = category;
            this.action = action;
            this.log = log;
        }

        public String getAction() {
            return action;
        }

        public String getCategory() {
            return category;
        }

        /**
         * Shortcut so callers can write EventAction.AddWater.log(); it does exactly what
         * EventUtil.logAction(this) does.
         */
        public void log() {
            EventUtil.logAction(this);
        }

        /**
         * The getter name differs from the field name: getValue returns log, the third constructor
         * argument, which logAction sends as argValue.
         */
        public String getValue() {
            return log;
        }
    }

    /**
     * Two-string events (name, category) logged through logTrackedEvent. Unlike EventAction, this
     * enum has no log() helper.
     */
    public enum TrackedEvent {
        /**
         * In the Tools entries the name equals the constant name, so the logged argValue matches
         * the identifier.
         */
        TOOLS_OPEN_REP_MAXIMUM("TOOLS_OPEN_REP_MAXIMUM", "Tools"),
        TOOLS_OPEN_PFC_CALC("TOOLS_OPEN_PFC_CALC", "Tools"),
        TOOLS_OPEN_IMT_CALC("TOOLS_OPEN_IMT_CALC", "Tools"),
        TOOLS_OPEN_IMF_CALC("TOOLS_OPEN_IMF_CALC", "Tools"),
        TOOLS_OPEN_HR_CALC("TOOLS_OPEN_HR_CALC", "Tools"),
        TOOLS_OPEN_WATER_CALC("TOOLS_OPEN_WATER_CALC", "Tools"),
        TOOLS_CALC_REP_MAXIMUM("TOOLS_CALC_REP_MAXIMUM", "Tools"),
        TOOLS_CALC_PFC_CALC("TOOLS_CALC_PFC_CALC", "Tools"),
        TOOLS_CALC_IMT_CALC("TOOLS_CALC_IMT_CALC", "Tools"),
        TOOLS_CALC_IMF_CALC("TOOLS_CALC_IMF_CALC", "Tools"),
        TOOLS_CALC_HR_CALC("TOOLS_CALC_HR_CALC", "Tools"),
        TOOLS_CALC_WATER_CALC("TOOLS_CALC_WATER_CALC", "Tools"),
        /**
         * Dialog names are camelCase and differ from the constant names; for example,
         * DIALOGS_SHOW_VK logs "showVk".
         */
        DIALOGS_SHOW_VK("showVk", "Dialogs"),
        DIALOGS_SHOW_VK_SUBSCRIBTIONS("showVkSubscribtions", "Dialogs"),
        DIALOGS_CLICK_VK("clickVk", "Dialogs"),
        DIALOGS_CLICK_LATER_VK("clickLaterVk", "Dialogs"),
        DIALOGS_SHOW_PIE("showPieChartInfo", "Dialogs"),
        DIALOGS_SHOW_SETTINGS("showSettings", "Dialogs"),
        DIALOGS_CLICK_SETTINGS("showSettings", "Dialogs"),
        ON_VK_ICON_CLICK("onVkIconClick", "ClickEvent"),
        ON_EMAIL_ICON_CLICK("onEmailIconClick", "ClickEvent"),
        /**
         * Names containing %s or %d are format templates that logTrackedEvent does not fill.
         * String.format(BUY_COINS.name, "100") gives "Buy coins: 100", which can then go to
         * logSimpleEvent or logEventWithValue.
         */
        BUY_COINS("Buy coins: %s", "ShopEvent"),
        /**
         * Takes two placeholders in order, %s then %d. String.format(BUY_TRAINING.name, "Plan",
         * 50) gives "Buy training: Plan, cost: 50", while a non-integral second argument throws
         * IllegalFormatConversionException.
         */
        BUY_TRAINING("Buy training: %s, cost: %d", "ShopEvent"),
        FOOD_INTRO_BACK("BACK_FOOD_INTRO", "IntroEvent"),
        FOOD_INTRO_SKIP("SKIP_FOOD_INTRO", "IntroEvent"),
        FOOD_INTRO_DONE("DONE_FOOD_INTRO", "IntroEvent"),

        TRAINING_INTRO_BACK("BACK_TRAINING_INTRO", "IntroEvent"),
        TRAINING_INTRO_SKIP("SKIP_TRAINING_INTRO", "IntroEvent"),
        TRAINING_INTRO_DONE("DONE_TRAINING_INTRO", "IntroEvent"),
        AD_INTERSTITIAL_OPEN("AD_INTERSTITIAL_OPEN", "AdEvent"),
        AD_INTERSTITIAL_CLOSED("AD_INTERSTITIAL_CLOSED", "AdEvent"),
        AD_INTERSTITIAL_LOAD_SUCCESSFUL("AD_INTERSTITIAL_LOAD_SUCCESSFUL", "AdEvent"),
        AD_INTERSTITIAL_LEFT_APPLICATION("AD_INTERSTITIAL_LEFT_APPLICATION", "AdEvent"),

        /**
         * The name ends in a colon with no placeholder, unlike AD_LOAD_UNSUCCESSFUL below, so any
         * code can only be appended as text.
         */
        AD_INTERSTITIAL_LOAD_UNSUCCESSFUL_WITH_CODE("AD_INTERSTITIAL_LOAD_UNSUCCESSFUL_CODE:", "AdEvent"),

        AD_OPEN("AD_OPEN", "AdEvent"),
        AD_LOAD_SUCCESSFUL("AD_LOAD_SUCCESSFUL", "AdEvent"),
        /**
         * Formatting with code 3 gives "AD_LOAD_UNSUCCESSFUL_ERROR_CODE:3".
         */
        AD_LOAD_UNSUCCESSFUL("AD_LOAD_UNSUCCESSFUL_ERROR_CODE:%d", "AdEvent"),
        AD_UPDATE_UNSUCCESSFUL("AD_UPDATE_UNSUCCESSFUL", "AdEvent"),
        START_NOT_COMPLETE_TRAINING("START_NOT_COMPLETE_TRAINING", "TrainingEvent"),
        START_NEW_TRAINING("START_NEW_TRAINING", "TrainingEvent"),
        OFFERS_OPEN_SCREEN("OFFERS_OPEN_SCREEN", "OffersEvent"),
        INVITE_FRIEND("CLICK_INVITE", "UserActions"),
        SEND_LOG("CLICK_SEND_LOG", "UserActions"),
        ACTIVATE_PRO("CLICK_ACTIVATE_PRO", "UserActions"),
        BODY_MEASURES("CLICK_BODY_MEASURES", "UserActions"),
        EATING("CLICK_EATING", "UserActions"),
        EXERCISE("CLICK_EXERCISE", "UserActions"),
        STATISTIC("CLICK_STATISTIC", "UserActions"),
        TRAINER("CLICK_TRAINER", "UserActions"),
        NOTIFICATIONS("CLICK_NOTIFICATIONS", "UserActions"),
        TRAINING_PLANS("CLICK_TRAINING_PLANS", "UserActions"),
        SETTINGS("CLICK_SETTINGS", "UserActions"),
        TOOLS("CLICK_TOOLS", "UserActions"),
        ACTIVATE_PRO_OPEN_PRO_APP_LINK("ACTIVATE_PRO_OPEN_PRO_APP_LINK", "UserActions"),
        ACTIVATE_PRO_SHARE_NEWS_ON_VK("ACTIVATE_PRO_SHARE_NEWS_ON_VK", "UserActions"),
        ACTIVATE_PRO_VK_ADVANCE("ACTIVATE_PRO_VK_ADVANCE", "UserActions"),
        /**
         * From here the category names the settings screen (SettingsGlobal, SettingsEating,
         * SettingsTraining and so on), and that category becomes both eventId and category.
         */
        HIDE_FAB("HIDE_FAB", "SettingsGlobal"),
        SHOW_FAB("SHOW_FAB", "SettingsGlobal"),
        COLORED_PFC_ON("COLORED_PFC_ON", "SettingsEating"),
        COLORED_PFC_OFF("COLORED_PFC_OFF", "SettingsEating"),
        SHOW_MEALS_WEIGHT("SHOW_MEALS_WEIGHT", "SettingsEating"),
        HIDE_MEALS_WEIGHT("HIDE_MEALS_WEIGHT", "SettingsEating"),
        SHOW_DISH_PRODUCTS("SHOW_DISH_PRODUCTS", "SettingsEating"),
        HIDE_DISH_PRODUCTS("HIDE_DISH_PRODUCTS", "SettingsEating"),
        SHOW_DAILY_DEVIATION("SHOW_DAILY_DEVIATION", "SettingsEating"),
        HIDE_DAILY_DEVIATION("HIDE_DAILY_DEVIATION", "SettingsEating"),
        SHOW_WATER("SHOW_WATER", "SettingsEating"),
        HIDE_WATER("HIDE_WATER", "SettingsEating"),
        AUTOPASTE_MEALS_NAME_ON("AUTOPASTE_MEALS_NAME_ON", "SettingsEating"),
        AUTOPASTE_MEALS_NAME_OFF("AUTOPASTE_MEALS_NAME_OFF", "SettingsEating"),
        SLEEP_MODE_ON("SLEEP_MODE_ON", "SettingsEating"),
        SLEEP_MODE_OFF("SLEEP_MODE_OFF", "SettingsEating"),
        TURN_OF_SCREEN_ON("TURN_OF_SCREEN_ON", "SettingsTraining"),
        TURN_OF_SCREEN_OFF("TURN_OF_SCREEN_OFF", "SettingsTraining"),
        TIMER_VIBRO_ON("TIMER_VIBRO_ON", "SettingsTraining"),
        TIMER_VIBRO_OFF("TIMER_VIBRO_OFF", "SettingsTraining"),
        REST_TIMER_ON("REST_TIMER_ON", "SettingsTraining"),
        REST_TIMER_OFF("REST_TIMER_OFF", "SettingsTraining"),
        SET_RESTING_TIME_VALUE("SET_RESTING_TIME_VALUE", "SettingsTraining"),
        AUTOSET_MEASURE_ON("AUTOSET_MEASURE_ON", "SettingsTraining"),
        AUTOSET_MEASURE_OFF("AUTOSET_MEASURE_OFF", "SettingsTraining"),
        VIBRATE_AFTER_REST_TIMER_ON("VIBRATE_AFTER_REST_TIMER_ON", "SettingsTraining"),
        VIBRATE_AFTER_REST_TIMER_OFF("VIBRATE_AFTER_REST_TIMER_OFF", "SettingsTraining"),
        PLAY_SOUND_AFTER_REST_TIMER_ON("PLAY_SOUND_AFTER_REST_TIMER_ON", "SettingsTraining"),
        PLAY_SOUND_AFTER_REST_TIMER_OFF("PLAY_SOUND_AFTER_REST_TIMER_OFF", "SettingsTraining"),
        REST_WAKE_UP_AFTER_REST_TIMER_ON("REST_WAKE_UP_AFTER_REST_TIMER_ON", "SettingsTraining"),
        REST_WAKE_UP_AFTER_REST_TIMER_OFF("REST_WAKE_UP_AFTER_REST_TIMER_OFF", "SettingsTraining"),

        CALCULATE_MEASURE_DEVIARATION_ON("CALCULATE_MEASURE_DEVIARATION_ON", "SettingsTraining"),
        CALCULATE_MEASURE_DEVIARATION_OFF("CALCULATE_MEASURE_DEVIARATION_OFF", "SettingsTraining"),
        ANTRO_PHOTO_PATH_DEFAULT("ANTRO_PHOTO_PATH_DEFAULT", "SettingsAntro"),
        ANTRO_PHOTO_PATH_CUSTOM("ANTRO_PHOTO_PATH_CUSTOM", "SettingsAntro"),
        SET_PATH("SET_PATH", "SettingsBackup"),
        AUTO_BACKUP("AUTO_BACKUP", "SettingsBackup"),
        MANUAL_BACKUP("MANUAL_BACKUP", "SettingsBackup"),
        RESTORE_FROM_BACKUP("RESTORE_FROM_BACKUP", "SettingsBackup"),
        ADD_UTENSIL_LIMIT("ADD_UTENSIL_LIMIT", "UserActions"),
        SHOW_MONTH_STATISTIC_LIMIT("SHOW_MONTH_STATISTIC_LIMIT", "UserActions"),
        ADD_MEAL_LIMIT("ADD_MEAL_LIMIT", "UserActions"),
        ADD_MEAL("ADD_MEAL", "UserActions"),
        ADD_WATER("ADD_WATER", "UserActions"),
        SHOW_DAILY_MORE("SHOW_DAILY_MORE", "UserActions"),
        CLICK_ON_CHART_PIE_PART("CLICK_ON_CHART_PIE_PART", "UserActions"),
        OPEN_MY_PRODUCTS("OPEN_MY_PRODUCTS", "UserActions"),
        OPEN_SETTINGS_CHANGES("OPEN_SETTINGS_CHANGES", "UserActions"),
        OPEN_SETTINGS_STARTTRAINING("OPEN_SETTINGS_STARTTRAINING", "UserActions"),
        OPEN_SETTINGS_BACKUP("OPEN_SETTINGS_BACKUP", "UserActions"),
        OPEN_SETTINGS_ANTRO("OPEN_SETTINGS_ANTRO", "UserActions"),
        OPEN_SETTINGS_EATING("OPEN_SETTINGS_EATING", "UserActions"),
        OPEN_SETTINGS_EATING_FROM_DIALOG("OPEN_SETTINGS_EATING_FROM_DIALOG", "UserActions"),
        ADD_UTENSIL_INTO_DISH("ADD_UTENSIL_INTO_DISH", "UserActions"),
        REMOVE_UTENSIL_FROM_DISH("REMOVE_UTENSIL_FROM_DISH", "UserActions"),
        EDIT_UTENSIL("EDIT_UTENSIL", "UserActions"),
        ADD_UTENSIL("ADD_UTENSIL", "UserActions"),
        DELETE_UTENSIL("DELETE_UTENSIL", "UserActions"),
        SHARE_TRAINING_RESULT("SHARE_TRAINING_RESULT", "UserActions"),
        /**
         * The only entry in category "Error"; it is logged through the same text path as every
         * other event.
         */
        CANT_CREATE_RESULT_SCREENSHOT("CANT_CREATE_RESULT_SCREENSHOT", "Error"),
        NEXT_MEAL_NOTIFY_ON("NEXT_MEAL_NOTIFY_ON", "SettingsEating"),
        NEXT_MEAL_NOTIFY_OFF("NEXT_MEAL_NOTIFY_OFF", "SettingsEating"),
        SET_NEXT_MEAL_NOTIFY_TIME("SET_NEXT_MEAL_NOTIFY_TIME", "SettingsEating"),
        ANIMATE_DAILY_SUM_ON("ANIMATE_DAILY_SUM_ON", "SettingsEating"),
        ANIMATE_DAILY_SUM_OFF("ANIMATE_DAILY_SUM_OFF", "SettingsEating"),
        SHOW_NEXT_PFC_MEASURE_DIALOG("SHOW_NEXT_PFC_MEASURE_DIALOG", "Event"),
        SHOW_NEXT_PFC_MEASURE_DIALOG_YES("SHOW_NEXT_PFC_MEASURE_DIALOG_YES", "Event"),
        SHOW_NEXT_PFC_MEASURE_DIALOG_CANCEL("SHOW_NEXT_PFC_MEASURE_DIALOG_CANCEL", "Event"),
        DIALOG_PIRATE_SHOW("DIALOG_PIRATE_SHOW", "Event"),
        DIALOG_PIRATE_CANCELED("DIALOG_PIRATE_CANCELED", "Event"),
        DIALOG_PIRATE_DONE("DIALOG_PIRATE_DONE", "Event"),
        ON_SET_GOAL_CLICK("ON_SET_GOAL_CLICK", "Event"),
        ON_SET_CURRENT_WEIGHT_CLICK("ON_SET_CURRENT_WEIGHT_CLICK", "Event"),
        ON_SET_NEW_GOAL_CLICK("ON_SET_NEW_GOAL_CLICK", "Event"),
        ON_CHAMPION_CLICK("ON_CHAMPION_CLICK", "Event"),
        SET_WANTED_WEIGHT_SUCCESS("SET_WANTED_WEIGHT_SUCCESS", "Event"),
        SET_WANTED_WEIGHT_UNSUCCESS("SET_WANTED_WEIGHT_UNSUCCESS", "Event"),
        SET_WANTED_WEIGHT_CANCELED("SET_WANTED_WEIGHT_CANCELED", "Event"),
        SET_GOAL_SUCCESS("SET_GOAL_SUCCESS", "Event"),
        SET_GOAL_UNSUCCESS("SET_GOAL_UNSUCCESS", "Event"),
        SET_GOAL_CANCELED("SET_GOAL_CANCELED", "Event"),
        SET_CURRENT_WEIGHT_SUCCESS("SET_CURRENT_WEIGHT_SUCCESS", "Event"),
        SET_CURRENT_WEIGHT_UNSUCCESS("SET_CURRENT_WEIGHT_UNSUCCESS", "Event"),
        SET_CURRENT_WEIGHT_CANCELED("SET_CURRENT_WEIGHT_CANCELED", "Event"),
        SHOW_GDRIVE_LIMIT("SHOW_GDRIVE_LIMIT", "UserActions"),
        SHOW_NOTIFICATIONS_SETTINGS("SHOW_NOTIFICATIONS_SETTINGS", "UserActions"),
        MEAL_PHOTO_TRY_TO_MAKE("MEAL_PHOTO_TRY_TO_MAKE", "UserActions"),
        MEAL_PHOTO_TRY_TO_MAKE_ERROR("MEAL_PHOTO_TRY_TO_MAKE_ERROR", "UserActions"),
        MEAL_PHOTO_ADD("MEAL_PHOTO_ADD", "UserActions"),
        MEAL_PHOTO_ADD_ERROR("MEAL_PHOTO_ADD_ERROR", "UserActions"),
        MEAL_PHOTO_ADD_URI_ERROR("MEAL_PHOTO_ADD_URI_ERROR", "UserActions"),
        MEAL_PHOTO_DELETE("MEAL_PHOTO_DELETE", "UserActions"),
        MEAL_PHOTO_SAVE("MEAL_PHOTO_SAVE", "UserActions"),
        //GDrive
        GDRIVE_HANDLE_RESULT("GDRIVE_HANDLE_RESULT_%d", "GDrive"),
        GDRIVE_AUTOMATIC_BACKUP("GDRIVE_AUTOMATIC_BACKUP", "GDrive"),
        GDRIVE_MANUAL_BACKUP("GDRIVE_MANUAL_BACKUP", "GDrive"),
        GDRIVE_LOGOUT("GDRIVE_LOGOUT", "GDrive"),
        GDRIVE_LOGIN_CLICK("GDRIVE_LOGIN_CLICK", "GDrive"),
        GDRIVE_LOGIN_SUCCESS("GDRIVE_LOGIN_SUCCESS", "GDrive"),
        GDRIVE_LOGIN_FAILED("GDRIVE_LOGIN_FAILED", "GDrive"),
        GDRIVE_RESTORE_SUCCESS("GDRIVE_RESTORE_SUCCESS", "GDrive"),
        GDRIVE_RESTORE_FAILED("GDRIVE_RESTORE_FAILED", "GDrive"),
        CLICK_VK_FROM_MEAL_INFO("CLICK_VK_FROM_MEAL_INFO", "UserActions"),
        /**
         * A %s template: the formatted argument is appended after "BUY_COINS_ERROR_GAINED_COINS_"
         * under category "InAppValidateErrors".
         */
        BUY_COINS_ERROR("BUY_COINS_ERROR_GAINED_COINS_%s", "InAppValidateErrors"),
        //AppInit
        MAIN_CREATE_PRODUCT_DB_ERROR("MAIN_CREATE_PRODUCT_DB_ERROR", "AppInit"),
        MAIN_CREATE_TRAINING_PLANS_FOR_SALE_DB_ERROR("MAIN_CREATE_TRAINING_PLANS_FOR_SALE_DB_ERROR", "AppInit"),
        MAIN_CREATE_EXERCISES_ERROR("MAIN_CREATE_EXERCISES_ERROR", "AppInit"),
        MAIN_CREATE_UNSUCCESS("MAIN_CREATE_UNSUCCESS", "AppInit"),
        UpdateUnsuccess13("UpdateUnsuccess13", "AppInit"),
        UpdateUnsuccess14("UpdateUnsuccess14", "AppInit"),
        UpdateUnsuccess15("UpdateUnsuccess15", "AppInit"),
        UpdateUnsuccess16("UpdateUnsuccess16", "AppInit"),
        UpdateUnsuccess("UpdateUnsuccess", "AppInit"),
        /**
         * The name carries none of the constant identifier; once formatted, it appears as an
         * argValue starting with "ERROR:" under "AppInit".
         */
        MAIN_UPDATE_PRODUCT_DB_ERROR("ERROR:%s", "AppInit"),
        MAIN_UPDATE_PRODUCT_DB_UNSUCCESS("MAIN_UPDATE_PRODUCT_DB_UNSUCCESS", "AppInit"),
        MAIN_UPDATE_PRODUCT_DB_SUCCESS("MAIN_UPDATE_PRODUCT_DB_SUCCESS", "AppInit"),
        MAIN_UPDATE_TRAINING_PLANS_FOR_SALE_DB_ERROR("MAIN_UPDATE_CREATE_TRAINING_PLANS_FOR_SALE_DB_ERROR", "AppInit"),
        MAIN_UPDATE_DB_UNSUCCESS("MAIN_UPDATE_DB_UNSUCCESS", "AppInit"),
        /**
         * The name is only "%s", so the whole argValue comes from the format argument. ADD_ALARM
         * and REGISTER_ALARM share name and category, so only their format arguments tell them
         * apart in the log.
         */
        ADD_ALARM("%s", "STATISTIC_ALARMS"),
        REGISTER_ALARM("%s", "STATISTIC_ALARMS"),
        EATING_HEADER_CALENDAR("EATING_HEADER_CALENDAR", "ClickEvent"),
        EATING_HEADER_STATISTIC("EATING_HEADER_STATISTIC", "ClickEvent"),
        EATING_HEADER_PRODUCTS("EATING_HEADER_PRODUCTS", "ClickEvent"),
        EATING_HEADER_DISHES("EATING_HEADER_DISHES", "ClickEvent"),
        EATING_HEADER_DAILY_MEASURES("EATING_HEADER_DAILY_MEASURES", "ClickEvent"),
        //product
        CREATE_PRODUCT_EXTRA_CLICK_SET("CREATE_PRODUCT_EXTRA_CLICK_SET", "CreateProduct"),
        CREATE_PRODUCT_EXTRA_CLICK_CANCEL("CREATE_PRODUCT_EXTRA_CLICK_CANCEL", "CreateProduct"),
        SAVE_BACKEND_ID_SUCCESS("SAVE_BACKEND_ID_SUCCESS", "CreateProduct"),
        SAVE_BACKEND_ID_UNSUCCESS("SAVE_BACKEND_ID_UNSUCCESS", "CreateProduct"),
        SAVE_PRODUCT_SUCCESS("SAVE_PRODUCT_SUCCESS", "CreateProduct"),
        SAVE_PRODUCT_UNSUCCESS("SAVE_PRODUCT_UNSUCCESS", "CreateProduct"),
        TRY_SAVE_DUPLICATE_PRODUCT("TRY_SAVE_DUPLICATE_PRODUCT", "CreateProduct"),
        SET_SERVING_WEIGHT("SET_SERVING_WEIGHT", "SettingsEating"),
        /**
         * Also a bare "%s": the formatted serving value becomes the whole argValue under category
         * "ServingValues".
         */
        SET_SERVING_WEIGHT_VALUE("%s", "ServingValues"),
        SHOW_KEYBOARD_FINDPRODUCT_ON("SHOW_KEYBOARD_FINDPRODUCT_ON", "SettingsEating"),
        SHOW_KEYBOARD_FINDPRODUCT_OFF("SHOW_KEYBOARD_FINDPRODUCT_OFF", "SettingsEating"),
        NOTIFY_END_OF_DAY_MEAL_ADD_ON("NOTIFY_END_OF_DAY_MEAL_ADD_ON", "SettingsEating"),
        NOTIFY_END_OF_DAY_MEAL_ADD_OFF("NOTIFY_END_OF_DAY_MEAL_ADD_OFF", "SettingsEating"),
        NOTIFY_NIGHT_MODE_TIME_START_SET_START("NOTIFY_NIGHT_MODE_TIME_START_SET_START", "SettingsEating"),
        NOTIFY_NIGHT_MODE_TIME_START_SET_END("NOTIFY_NIGHT_MODE_TIME_START_SET_END", "SettingsEating"),
        NOTIFY_NIGHT_MODE_TIME_END_SET_START("NOTIFY_NIGHT_MODE_TIME_END_SET_START", "SettingsEating"),
        NOTIFY_NIGHT_MODE_TIME_END_SET_END("NOTIFY_NIGHT_MODE_TIME_END_SET_END", "SettingsEating"),
        NOTIFY_CYDEBEX_ON("NOTIFY_CYDEBEX_ON", "SettingsEating"),
        NOTIFY_CYDEBEX_OFF("NOTIFY_CYDEBEX_OFF", "SettingsEating"),
        //Notifications
        OpenEating("OpenEating", "Notifications"),
        OpenTraining("OpenTraining", "Notifications"),
        OpenNextEating("OpenNextEating", "Notifications"),
        OpenDriveBackup("OpenDriveBackup", "Notifications"),
        OpenEatingDailyEnd("OpenEatingDailyEnd", "Notifications"),
        OpenCydebex("OpenCydebex", "Notifications"),
        OpenNeedDrinkWater("OpenNeedDrinkWater", "Notifications"),
        ShowEating("ShowEating", "Notifications"),
        ShowTraining("ShowTraining", "Notifications"),
        ShowNextEating("ShowNextEating", "Notifications"),
        ShowGDriveBackup("ShowGDriveBackup", "Notifications"),
        ShowEatingDailyEnd("ShowEatingDailyEnd", "Notifications"),
        ShowCydebex("ShowCydebex", "Notifications"),
        ShowNeedDrinkWater("ShowNeedDrinkWater", "Notifications"),
        ShowUnknown("ShowUnknown", "Notifications"),
        NotShownNightMode("NotShownNightMode", "Notifications"),
        //Training
        TrainingStart("TrainingStart", "UserActions"),
        TrainingResume("TrainingResume", "UserActions"),
        TrainingWait("TrainingWait", "UserActions"),
        TrainingCompleteStart("TrainingCompleteStart", "UserActions"),
        TrainingCompleteEnd("TrainingCompleteEnd", "UserActions"),
        TrainingCancelStart("TrainingCancelStart", "UserActions"),
        TrainingCancelEnd("TrainingCancelEnd", "UserActions"),
        TrainingAddExerciseStart("TrainingAddExerciseStart", "UserActions"),
        TrainingAddExerciseEnd("TrainingAddExerciseEnd", "UserActions"),
        TrainingAddApproach("TrainingAddApproach", "UserActions"),
        TrainingActionButtonClick("TrainingActionButtonClick", "UserActions"),
        TrainingSaveApproachKeyboard("TrainingSaveApproachKeyboard", "UserActions"),
        TrainingSaveApproachStart("TrainingSaveApproachStart", "UserActions"),
        TrainingSaveApproachEnd("TrainingSaveApproachEnd", "UserActions"),
        TrainingSetTimeClick("TrainingSetTimeClick", "UserActions"),
        TrainingSetExerciseTimerClick("TrainingSetExerciseTimerClick", "UserActions"),
        TrainingSetExerciseStopwatchClick("TrainingSetExerciseStopwatchClick", "UserActions"),
        TrainingOnExerciseClick("TrainingOnExerciseClick", "UserActions"),
        TrainingExerciseDelete("TrainingExerciseDelete", "UserActions"),
        TrainingExerciseBio("TrainingExerciseBio", "UserActions"),
        TrainingChangeApproach("TrainingChangeApproach", "UserActions"),
        //Meals
        MealCopyForDayStart("MealCopyForDayStart", "MealMain"),
        MealCopyForDayEnd("MealCopyForDayEnd", "MealMain"),
        MealCopyForPeriodStart("MealCopyForPeriodStart", "MealMain"),
        MealCopyForPeriodEnd("MealCopyForPeriodEnd", "MealMain"),
        MealDelete("MealDelete", "MealMain"),
        MealDetails("MealDetails", "MealMain"),
        MealDetailsProductDelete("MealDetailsProductDelete", "MealDetails"),
        MealDetailsProductChangeWeightStart("MealDetailsProductChangeWeightStart", "MealDetails"),
        MealProductChangeWeightStart("MealProductChangeWeightStart", "MealDetails"),
        MealDetailsProductChangeWeightEnd("MealDetailsProductChangeWeightEnd", "MealDetails"),
        MealDetailsAddProductStart("MealDetailsAddProductStart", "MealDetails"),
        MealDetailsAddProductEnd("MealDetailsAddProductEnd", "MealDetails"),

        MealAddProductStart("MealAddProductStart", "MealEditorProduct"),
        MealAddProductEnd("MealAddProductEnd", "MealEditorProduct"),
        MealProductDelete("MealProductDelete", "MealEditorProduct"),
        MealProductChangeWeightEnd("MealProductChangeWeightEnd", "MealEditorProduct"),

        MealOpenCreate("MealOpenCreate", "MealEditorCreation"),
        MealOpenEdit("MealOpenEdit", "MealEditorCreation"),
        MealSave("MealSave", "MealEditorCreation"),
        MealEdit("MealEdit", "MealEditorCreation"),

        MealTimeSetStart("MealTimeSetStart", "MealEditorTime"),
        MealTimeSetEnd("MealTimeSetEnd", "MealEditorTime"),
        MealTimeNotifyStart("MealTimeNotifyStart", "MealEditorTime"),
        MealTimeNotifyEnd("MealTimeNotifyEnd", "MealEditorTime"),
        MealNextTimeNotifyStart("MealNextTimeNotifyStart", "MealEditorTime"),
        MealNextTimeNotifyEnd("MealNextTimeNotifyEnd", "MealEditorTime"),

        MealShowPhoto("MealShowPhoto", "MealEditorPhoto"),
        MealDeletePhoto("MealShowPhoto", "MealEditorPhoto"),

        /**
         * MealStats names describe a day's meal state; logTrackedEvent sends them as plain
         * argValues with no numbers attached.
         */
        MealsIsEmpty("MealsIsEmpty", "MealStats"),
        MealsLowerHalfDailyPfc("MealsLowerHalfDailyPfc", "MealStats"),
        MealsLowerOfThree("MealsLowerOfThree", "MealStats"),
        MealsDone("MealsDone", "MealStats"),

        DialogUpdateShow("DialogUpdateShow", "Event"),
        DialogUpdateCancel("DialogUpdateCancel", "Event"),
        DialogUpdateDone("DialogUpdateDone", "Event"),

        UploadImageStart("UploadImageStart", "Backend"),
        UploadImageSuccess("UploadImageSuccess", "Backend"),
        UploadImageUnsuccess("UploadImageUnsuccess", "Backend"),

        /**
         * Category "BurnedEnergy" covers the long run of entries below, so the name alone tells
         * them apart in the log.
         */
        TimeSet("TimeSet", "BurnedEnergy"),
        TimeSetCanceled("TimeSetCanceled", "BurnedEnergy"),
        TimeCleared("TimeCleared", "BurnedEnergy"),

        OpenSearch("OpenSearch", "BurnedEnergy"),
        ChoiceMulti("ChoiceMulti", "BurnedEnergy"),
        ChoiceSingle("ChoiceSingle", "BurnedEnergy"),

        SaveMultiSuccess("SaveMultiSuccess", "BurnedEnergy"),
        SaveMultiUnsuccess("SaveMultiUnsuccess", "BurnedEnergy"),

        SaveSingleSuccess("SaveSingleSuccess", "BurnedEnergy"),
        SaveSingleUnsuccess("SaveSingleUnsuccess", "BurnedEnergy"),

        CreateActivityClick("CreateActivityClick", "BurnedEnergy"),
        CreateActivityCanceled("CreateActivityCanceled", "BurnedEnergy"),
        CreateActivitySuccess("CreateActivitySuccess", "BurnedEnergy"),
        CreateActivityGetBackendId("CreateActivityGetBackendId", "BurnedEnergy"),
        CreateActivitySaveBackendIdSuccess("CreateActivitySaveBackendIdSuccess", "BurnedEnergy"),
        CreateActivitySaveBackendIdUnsuccess("CreateActivitySaveBackendIdUnsuccess", "BurnedEnergy"),
        CreateActivitySaveLocalSuccess("CreateActivitySaveLocalSuccess", "BurnedEnergy"),
        CreateActivitySaveLocalUnsuccess("CreateActivitySaveLocalUnsuccess", "BurnedEnergy"),

        WeightSetClicked("WeightSetClicked", "BurnedEnergy"),
        WeightSetCanceled("WeightSetCanceled", "BurnedEnergy"),
        WeightSetSaveSuccess("WeightSetSaveSuccess", "BurnedEnergy"),
        WeightSetSaveUnsuccess("WeightSetSaveUnsuccess", "BurnedEnergy"),
        WeightSetBadValue("WeightSetBadValue", "BurnedEnergy"),

        LoadFromCacheSuccess("LoadFromCacheSuccess", "BurnedEnergy"),
        LoadFromCacheSuccessButEmpty("LoadFromCacheSuccessButEmpty", "BurnedEnergy"),
        LoadFromCacheUnsuccess("LoadFromCacheUnsuccess", "BurnedEnergy"),
        LoadFromBackendSuccess("LoadFromBackendSuccess", "BurnedEnergy"),
        LoadFromBackendUnsuccess("LoadFromBackendUnsuccess", "BurnedEnergy"),

        NoDataBurnDialogShow("NoDataBurnDialogShow", "BurnedEnergy"),
        NoDataBurnDialogLater("NoDataBurnDialogLater", "BurnedEnergy"),
        NoDataBurnDialogDone("NoDataBurnDialogDone", "BurnedEnergy"),
        NoDataBurnDialogHide("NoDataBurnDialogHide", "BurnedEnergy"),

        HistoryLoadSuccess("HistoryLoadSuccess", "BurnedEnergy"),
        HistoryLoadUnsuccess("HistoryLoadUnsuccess", "BurnedEnergy"),
        HistoryUpdateClick("HistoryUpdateClick", "BurnedEnergy"),

        HistoryDelete("HistoryDelete", "BurnedEnergy"),
        HistoryDeleteSuccess("HistoryDeleteSuccess", "BurnedEnergy"),
        HistoryDeleteUnsuccess("HistoryDeleteUnsuccess", "BurnedEnergy"),

        HistoryUpdateCanceled("HistoryUpdateCanceled", "BurnedEnergy"),
        HistoryUpdateActivitySuccess("HistoryUpdateActivitySuccess", "BurnedEnergy"),
        HistoryUpdateActivityUnsuccess("HistoryUpdateActivityUnsuccess", "BurnedEnergy"),

        HistoryClear("HistoryClear", "BurnedEnergy"),
        HistoryClearSuccess("HistoryClearSuccess", "BurnedEnergy"),
        HistoryClearUnsuccess("HistoryClearUnsuccess", "BurnedEnergy"),

        HistoryCopyForPeriod("HistoryCopyForPeriod", "BurnedEnergy"),
        HistoryCopyForPeriodCanceled("HistoryCopyForPeriodCanceled", "BurnedEnergy"),
        HistoryCopyForPeriodSuccess("HistoryCopyForPeriodSuccess", "BurnedEnergy"),
        HistoryCopyForPeriodUnsuccess("HistoryCopyForPeriodUnsuccess", "BurnedEnergy"),

        HistoryCopyForDay("HistoryCopyForDay", "BurnedEnergy"),
        HistoryCopyForDayCanceled("HistoryCopyForDayCanceled", "BurnedEnergy"),
        HistoryCopyForDaySuccess("HistoryCopyForDaySuccess", "BurnedEnergy"),
        HistoryCopyForDayUnsuccess("HistoryCopyForDayUnsuccess", "BurnedEnergy"),

        BurnOn("BurnOn", "SettingsEating"),
        BurnOff("BurnOff", "SettingsEating"),

        PlusDialogShow("PlusDialogShow", "BurnedEnergy"),
        PlusDialogGoSubsActivity("PlusDialogGoSubsActivity", "BurnedEnergy"),
        PlusDialogCancel("PlusDialogCancel", "BurnedEnergy"),

        OpenFromNavigation("OpenFromNavigation", "ProfileEvent"),
        OpenFromDialogClickOnBar("OpenFromDialogClickOnBar", "ProfileEvent"),

        /**
         * Profile names drop the "Profile" prefix and "Set"; for example,
         * ProfileWeightSetSaveSuccess logs "WeightSaveSuccess".
         */
        ProfileWeightSetSaveSuccess("WeightSaveSuccess", "ProfileEvent"),
        ProfileWeightSetCanceled("WeightSaveCanceled", "ProfileEvent"),
        ProfileWeightSetSaveUnsuccess("WeightSaveUnsuccess", "ProfileEvent"),
        ProfileWeightBadValue("WeightBadValue", "ProfileEvent"),

        ProfileHeightSetSaveSuccess("HeightSaveSuccess", "ProfileEvent"),
        ProfileHeightSetCanceled("HeightSaveCanceled", "ProfileEvent"),
        ProfileHeightSetSaveUnsuccess("HeightSaveUnsuccess", "ProfileEvent"),
        ProfileHeightBadValue("HeightBadValue", "ProfileEvent"),

        ProfileBDaySetSaveSuccess("BDaySaveSuccess", "ProfileEvent"),
        ProfileBDaySetCanceled("BDaySaveCanceled", "ProfileEvent"),

        ProfileSexSetSaveSuccess("SexSaveSuccess", "ProfileEvent"),

        ProfileClickBDate("ClickBDate", "ProfileEvent"),
        ProfileClickWeight("ClickWeight", "ProfileEvent"),
        ProfileClickHeight("ClickHeight", "ProfileEvent"),
        ProfileClickSex("ClickSex", "ProfileEvent"),

        ShowWhatDialogStart("ShowWhatDialogStart", "BurnedEnergy"),
        ShowWhatDialogNegative("ShowWhatDialogNegative", "BurnedEnergy"),
        ShowWhatDialogPositive("ShowWhatDialogPositive", "BurnedEnergy"),
        ShowWhatDialogNoBmrStart("ShowWhatDialogNoBmrStart", "BurnedEnergy"),
        ShowWhatDialogNoBmrNegative("ShowWhatDialogNoBmrNegative", "BurnedEnergy"),
        ShowWhatDialogNoBmrPositive("ShowWhatDialogNoBmrPositive", "BurnedEnergy"),
        ShowWhatDialogGoToSubscribeActivity("ShowWhatDialogGoToSubscribeActivity", "BurnedEnergy"),

        TargetingSaveDone("SaveDone", "Targeting"),

        /**
         * The names First, Update and Default are short and only identify the event together with
         * category "AppLaunch".
         */
        AppLaunchFirst("First", "AppLaunch"),
        AppLaunchUpdate("Update", "AppLaunch"),
        AppLaunchDefault("Default", "AppLaunch"),

        AppProductsHide("AppProductsHide", "SettingsEating"),
        AppProductsShow("AppProductsShow", "SettingsEating"),

        QuestionsFindTrainer("FindTrainer", "QuestionsTrainer"),
        QuestionsFindNutritionist("FindNutritionist", "QuestionsTrainer"),
        QuestionsBeTrainer("BeTrainer", "QuestionsTrainer"),
        /**
         * The semicolon after the last constant closes the list before the fields.
         */
        QuestionsBeNutritionist("BeNutritionist", "QuestionsTrainer");

        /**
         * Public fields that logTrackedEvent reads directly. A field called name is legal next to
         * Enum.name(), but the two differ: QuestionsBeTrainer.name is "BeTrainer" while
         * QuestionsBeTrainer.name() is "QuestionsBeTrainer". Two constants with equal name and
         * category produce identical log triples.
         */
        public String name;
        public String category;

        /**
         * Parameter order is (name, category), whereas EventAction's constructor starts with the
         * category.
         */
        TrackedEvent(String name, String category) {
            this.name = name;
            this.category = category;
        }

    }
}
