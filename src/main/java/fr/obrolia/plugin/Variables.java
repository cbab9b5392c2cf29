/*
 * Keeps the plugin's shared settings as static fields: ANSI escape sequences for console colour,
 * then message texts, GUI titles and lore, webhook texts and switches, emoji settings and lists
 * such as game-rule entries. Nothing here assigns the non-final fields, so each is null, or 0 for
 * the int, until set, and all readers share one copy; the private constructor blocks instances.
 */
package fr.obrolia.plugin;

import java.util.List;
import java.util.UUID;

public class Variables {

    //Console
    public static final String ANSI_RESET = "\u001B[0m";
    /**
     * Each colour code is an ANSI SGR sequence made of ESC, '[', a number from 30 to 37 selecting
     * the foreground colour, and 'm'; print ANSI_RESET afterwards so later console output returns
     * to the default style.
     */
    public static final String ANSI_BLACK = "\u001B[30m";
    public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_GREEN = "\u001B[32m";
    public static final String ANSI_YELLOW = "\u001B[33m";
    public static final String ANSI_BLUE = "\u001B[34m";
    public static final String ANSI_PURPLE = "\u001B[35m";
    public static final String ANSI_CYAN = "\u001B[36m";
    public static final String ANSI_WHITE = "\u001B[37m";
    /**
     * Code 1 turns on bold and combines with a colour code when both are printed before the text.
     */
    public static final String ANSI_BOLD = "\u001B[1m";

    //=================================== OBROLIA COMMAND ===================================
    public static String var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION;
    public static String var_SM_CMD_DEFAULT_MESSAGE_CMD_ERROR;
    public static String var_SM_CMD_DEFAULT_MESSAGE_RELOAD;

    /**
     * Declared as a primitive int, so it reads 0 rather than null before assignment, unlike the
     * Integer and Boolean fields below.
     */
    public static int var_SM_CMD_nb_GUI;
    public static String var_SM_CMD_DEFAULT_MESSAGE_VERSION;

    public static String var_SM_CMD_SPECMOD_FALSE_ERROR;
    public static String var_SM_CMD_SPECMOD_TRUE_ERROR;
    public static String var_SM_CMD_SPECMOD_ERROR;
    public static String var_SM_CMD_SPECMOD_TRUE;
    public static String var_SM_CMD_SPECMOD_FALSE;

    //================================== REPORT COMMAND ====================================
    public static String var_Report_CMD_NO_PLAYER_FOUND;
    public static String var_Report_CMD_AUTO_REPORT;
    public static String var_Report_CMD_ITEM_ERROR;
    public static String var_Report_CMD_REPORT_SENT;
    public static String var_Report_CMD_REPORT_SENT_ADMIN;
    /**
     * Boolean wrappers such as this one are null until assigned; using one directly in a condition
     * unboxes it and throws NullPointerException while it is still null.
     */
    public static Boolean var_Report_CMD_PREVENT_WHEN_REPORTED;
    public static String var_Report_CMD_PREVENT_WHEN_REPORTED_MESSAGE;
    public static Boolean var_Report_CMD_BAD_WORDS_ACTIVE;
    /**
     * A list reference, not a copy: whatever list is stored here is shared with every reader, and
     * it is null until assigned.
     */
    public static List<String> var_Report_CMD_BAD_WORDS;

    //================================== LOG DROP CMD ======================================
    public static Boolean var_Log_Drop_Player;
    public static List<String> var_Log_Drop_Player_List;

    //==================================== All GUI =========================================
    //ALL
    public static String var_SM_GUI_next_page;
    public static String var_SM_GUI_previous_page;
    public static String var_SM_GUI_return;

    //SPECIFIC GUI TITLE
    public static String var_SM_GUI_TITLE_gui_drop_player;
    public static String var_SM_GUI_TITLE_gui_report_player;
    public static String var_SM_GUI_TITLE_gui_report_of;
    public static String var_SM_GUI_TITLE_gui_chatcontrol_of;
    public static String var_SM_GUI_TITLE_gui_inv_killer;
    public static String var_SM_GUI_TITLE_gui_inv_death_player;
    public static String var_SM_GUI_TITLE_gui_inv_of;
    public static String var_SM_GUI_TITLE_gui_death_of;
    public static String var_SM_GUI_TITLE_gui_kill_of;
    public static String var_SM_GUI_TITLE_gui_data_of;
    public static String var_SM_GUI_TITLE_gui_player_list;
    public static String var_SM_GUI_TITLE_gui_player_to_report;
    public static String var_SM_GUI_TITLE_gui_reason_report;

    //GUI DATA PLAYER
    public static String var_SM_GUI_DATA_PLAYER_sign_title;
    /**
     * Each title field is paired by name with a lore list for the same item, following one pattern
     * across sign, clock, chest, paper, sword, writable book and totem.
     */
    public static List<String> var_SM_GUI_DATA_PLAYER_sign_lore;
    public static String var_SM_GUI_DATA_PLAYER_clock_title;
    public static List<String> var_SM_GUI_DATA_PLAYER_clock_lore;
    public static String var_SM_GUI_DATA_PLAYER_chest_title;
    public static List<String> var_SM_GUI_DATA_PLAYER_chest_lore;
    public static String var_SM_GUI_DATA_PLAYER_paper_title;
    public static List<String> var_SM_GUI_DATA_PLAYER_paper_lore;
    public static String var_SM_GUI_DATA_PLAYER_sword_title;
    public static List<String> var_SM_GUI_DATA_PLAYER_sword_lore;
    public static String var_SM_GUI_DATA_PLAYER_writable_book_title;
    public static List<String> var_SM_GUI_DATA_PLAYER_writable_book_lore;
    public static String var_SM_GUI_DATA_PLAYER_totem_title;
    public static List<String> var_SM_GUI_DATA_PLAYER_totem_lore;

    //================================= WEBHOOK ==========================================
    public static String var_SM_WEBHOOK_send_message_title;
    public static String var_SM_WEBHOOK_send_message_description;
    public static String var_SM_WEBHOOK_send_message_color;
    public static String var_SM_WEBHOOK_player_join_title;
    public static String var_SM_WEBHOOK_player_join_description;
    public static String var_SM_WEBHOOK_player_join_color;
    public static String var_SM_WEBHOOK_player_leave_title;
    public static String var_SM_WEBHOOK_player_leave_description;
    public static String var_SM_WEBHOOK_player_leave_color;
    public static String var_SM_WEBHOOK_pkillp_title;
    public static String var_SM_WEBHOOK_pkillp_description;
    public static String var_SM_WEBHOOK_pkillp_color;
    /**
     * These Boolean switches follow the same rule: read them only after assignment, or compare
     * with Boolean.TRUE, to avoid unboxing a null.
     */
    public static Boolean var_WebHook_Active;
    public static String var_WebHook_Link;
    public static Boolean var_WebHook_options_SendMessage;
    public static Boolean var_WebHook_options_PlayerJoin;
    public static Boolean var_WebHook_options_PlayerLeave;
    public static Boolean var_WebHook_options_PlayerKillPlayer;

    //================================= GAME RULE ========================================
    public static String var_SM_GUI_TITLE_gamerule;
    public static String var_SM_GUI_TITLE_gamerule_statechange;
    public static String var_SM_GUI_GameRule_statechange;


    //=========== EMOJY ==================
    public static Boolean emojy_active;
    public static String emojy_symbol;
    public static List<String> emojy_list;

    //=========== LISTS =======================
    public static List<UUID> uuidList;
    /**
     * Holds CustomObject entries, each carrying a slot, name, display text, state and material;
     * changing an entry's state through setState alters the object every holder of this list sees.
     */
    public static List<CustomObject> gamerule_list;

    //=========== CONFIGFILE =======================
    public static Boolean var_SM_exconfigfile;

    //=========== AutoRule =======================
    public static Boolean var_SM_AutoRule_active;
    /**
     * An Integer rather than int, so it can be null and unboxing it before assignment throws.
     */
    public static Integer var_SM_AutoRule_timer;

    private Variables(){}

}
