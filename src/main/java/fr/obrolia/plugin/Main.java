package fr.obrolia.plugin;

import fr.obrolia.command.Report_CMD;
import fr.obrolia.command.SM_CMD;
import fr.obrolia.command.gui.ListPlayerGUI;
import fr.obrolia.command.report.ReportManagement;
import fr.obrolia.event.ChatControl;
import fr.obrolia.event.ClickInventory;
import fr.obrolia.event.PlayerDropItem;
import fr.obrolia.event.PlayerKillPlayer;
import fr.obrolia.event.PlayerLogin;
import fr.obrolia.event.PlayerLogout;
import fr.obrolia.event.PlayerPickupItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    //define instance

    private static Main instance;

    //link of database SQLITE
    final String url = "jdbc:sqlite:plugins/ObroLia/database.db";

    //connection to database
    public static Connection connection;

    @Override
    public void onEnable() {
        //initishilization of instance and var
        instance = this;
        // Reset on every enable and set to true further down only when an ex_config.yml file is
        // present, so the flag follows the file on disk and not an earlier run.
        Variables.var_SM_exconfigfile = false;


        //start init
        getLogger().info(Variables.ANSI_BLUE + "Initialisation of ObroLia" + Variables.ANSI_RESET);

        //get the description from the plugin.yml file
        PluginDescriptionFile pdf = this.getDescription();
        //send message to the console with version
        getLogger().info(Variables.ANSI_CYAN + "Version : " + Variables.ANSI_RESET + Variables.ANSI_PURPLE + pdf.getVersion() + Variables.ANSI_RESET);


        // Save default config.yml if it doesn't exist
        saveDefaultConfig();
        // The default config was saved just above, so this file exists unless the save failed;
        // loadConfiguration gives an empty configuration for a missing file, and that path is
        // handled as an outdated config.
        File configFile = new File(getDataFolder(), "config.yml");
        YamlConfiguration config;
        // Vérifiez si la clé "version_config" existe dans la config.yml
        config = YamlConfiguration.loadConfiguration(configFile);

        // A missing "version_config" key counts as outdated, and the whole file is moved aside the
        // same way.
        if (config.contains("version_config")) {

            // Only a strict "major.minor.patch" string of digits enters the comparison; anything
            // else, such as "1.3" or "1.3.0-beta", takes the else branch below and is treated as
            // an outdated config, so the file is renamed and replaced.
            if(config.getString("version_config").matches("^\\d+\\.\\d+\\.\\d+$")){

                // put here version_config and only this field
                String versionConfig = config.getString("version_config");
                // minimal config version accepted
                String version_minimale = "1.3.0";

                String[] versionConfigParts = versionConfig.split("\\.");
                String[] serverVersionParts = version_minimale.split("\\.");

                // Compares part by part from the major number down and stops at the first part
                // that differs. For example "1.2.9" against "1.3.0" has an equal major part and
                // then 2 < 3 at the minor part, so it is outdated; "1.4.0" stops at 4 > 3 and is
                // kept. Equal versions run through every part without acting, so they are also
                // kept.
                for (int i = 0; i < Math.min(versionConfigParts.length, serverVersionParts.length); i++) {
                    int configPart = Integer.parseInt(versionConfigParts[i]);
                    int serverPart = Integer.parseInt(serverVersionParts[i]);

                    // serverPart holds the minimum accepted version and configPart the file's
                    // version, so this branch means the file is newer than the minimum.
                    if (serverPart < configPart) {
                        // Le versionConfig est supérieur à version_minimale, aucune action nécessaire.
                        break;
                    } else if (serverPart > configPart) {
                        //get and send message in console
                        getLogger().info(Variables.ANSI_RED + "Old version of the 'config.yml' file, updating and saving the old one." + Variables.ANSI_RESET);

                        // rename the old file to ex_config.yml
                        configFile.renameTo(new File(getDataFolder(), "ex_config.yml"));

                        //save the default config
                        saveDefaultConfig();

                        //break the loop for
                        break;
                    }
                }

            }else{

                //get and send message in console
                getLogger().info(Variables.ANSI_RED + "Old version of the 'config.yml' file, updating and saving the old one." + Variables.ANSI_RESET);

                // rename the old file to ex_config.yml
                configFile.renameTo(new File(getDataFolder(), "ex_config.yml"));

                //save the default config
                saveDefaultConfig();

            }

        } else {

            //get and send message in console
            getLogger().info(Variables.ANSI_RED + "Old version of the 'config.yml' file, updating and saving the old one." + Variables.ANSI_RESET);

            // rename the old file to ex_config.yml
            configFile.renameTo(new File(getDataFolder(), "ex_config.yml"));

            //save the default config
            saveDefaultConfig();

        }

        //get the ex_config file
        File exconfigFile = new File(getDataFolder(), "ex_config.yml");

        //if the ex_config file exists set the var to true
        if (exconfigFile.exists()) {
            // Stays true on every later start as long as ex_config.yml is kept, even when this
            // start renamed nothing.
            Variables.var_SM_exconfigfile = true;
        }


        //get plugin manager from the server
        PluginManager pluginManager = getServer().getPluginManager();

        //get softdepend :
        final Plugin softdepend_placeholderapi = pluginManager.getPlugin("PlaceholderAPI");

        //if plugin != null
        if (softdepend_placeholderapi != null) {

            //try and catch
            try {
                //register the placeholders
                new ObroLiaPlaceholder().register();
                //print the message to the console
                getLogger().info("PlaceholderAPI successfully registered");
            } catch (Exception e) {
                //if error during the try print a message into console
                getLogger().warning("Could not load Placeholders");
            }

        }

        //list of player uuid whose drops are logged
        Variables.uuidList = new ArrayList<>();

        //list for gamerule
        Variables.gamerule_list = new ArrayList<>();

        //list for emojy
        Variables.emojy_list = new ArrayList<>();

        //create the other files of the plugin
        FileInitialisation();

        //create link for all the lang and save the file
        FileLang();

        //init lang
        init_lang();

        //init the gamerules
        Init_Gamerule_List();

        //register all the command
        registerCommands();

        //register all the event
        registerEvents();

        //init var about config.yml
        init_var();

        //init list of emojy
        Init_Emojy_List();

        //get connection from database
        try {
            // The JDBC URL uses a path relative to the server's working directory, not
            // getDataFolder(), so the database lands in plugins/ObroLia only when the server runs
            // from its own root folder.
            connection = DriverManager.getConnection(url);
            // If the connection fails, enable stops after the error message below, so MaJ_SQL and
            // OnRestartorLoad never run without a database.
            if (connection != null) {
                getLogger().info(Variables.ANSI_CYAN + "DataBase : " + Variables.ANSI_RESET + Variables.ANSI_PURPLE + Variables.ANSI_BOLD + "OK" + Variables.ANSI_RESET);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            getLogger().info(Variables.ANSI_RED + "Error when connect to data base" + Variables.ANSI_RESET);
            return;
        }

        //create all the sql table
        MaJ_SQL();

        //set the first connection metadata of all online players
        OnRestartorLoad();

        // Logged even when some file copies failed, because those errors are only printed.
        getLogger().info(Variables.ANSI_BLUE + "ObroLia is Ready to Go !" + Variables.ANSI_RESET);
    }

    /**
     * Copies the bundled language files into the data folder only when they are missing, so edits
     * a server owner made to existing files are kept across restarts and updates.
     */
    private void FileLang() {
        //prepare the saved file
        File file_fr = new File(getDataFolder() + "/lang/fr_FR.yml");
        File file_en = new File(getDataFolder() + "/lang/en_US.yml");

        //create the parent dir of file_fr and file_en
        file_fr.getParentFile().mkdirs();
        file_en.getParentFile().mkdirs();

        //if file doesn't exist
        if (!file_fr.exists()) {
            //try and catch to create the file
            try (InputStream file_lang_fr = this.getClass().getClassLoader().getResourceAsStream("fr/obrolia/lang/fr_FR.yml")) {
                // Assertions are disabled by default in the JVM, so a missing resource usually
                // reaches Files.copy as null instead of stopping here.
                assert file_lang_fr != null;
                // Files.copy without options refuses to overwrite; the exists() check above is
                // what keeps it from running into an existing file.
                Files.copy(file_lang_fr, file_fr.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //if file doesn't exist
        if (!file_en.exists()) {
            //try and catch to create the file
            try (InputStream file_lang_en = this.getClass().getClassLoader().getResourceAsStream("fr/obrolia/lang/en_US.yml")) {
                assert file_lang_en != null;
                Files.copy(file_lang_en, file_en.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    //method to register the commands from ObroLia
    private void registerCommands() {
        //get the method to init GUI and this commands
        ListPlayerGUI listPlayerGUI = new ListPlayerGUI();
        // These instances are separate from the ones given to ClickInventory in registerEvents, so
        // any state they hold is not shared between the command and the click handler.
        ReportManagement reportManagement = new ReportManagement();

        //MAIN COMMANDS
        //init obrolia
        getCommand("obrolia").setExecutor(new SM_CMD(listPlayerGUI, this));
        //init report
        getCommand("report").setExecutor(new Report_CMD(reportManagement));
    }

    //method check if UUID is in list uuidList
    public boolean joueurEstAutorise(UUID uuid) {
        // Returns true only for UUIDs loaded from log_drop.player_to_check by init_var or
        // reloadUUID.
        return Variables.uuidList.contains(uuid);
    }

    //new method to list all the gamerule
    private void Init_Gamerule_List() {
        //get my slot var y
        int y = 9;

        //create list
        List<String> gamerules = new ArrayList<>();

        //get all the gamerule in the GameRule's class, for each in gamerules
        for (GameRule gameRule : GameRule.values()) {
            // Uses the game rule's name string, for example "doFireTick", which the switch below
            // matches on.
            String gameRuleName = gameRule.getName();
            gamerules.add(gameRuleName);
        }

        //sort the list
        Collections.sort(gamerules);

        //for each in gamerules
        for (String gamerule : gamerules) {

            // The name came from GameRule.values(), so this lookup is expected to find the rule
            // and the exception is a guard.
            GameRule rule = GameRule.getByName(gamerule);
            if (rule == null) {
                throw new IllegalArgumentException("Invalid game rule name: " + gamerule);
            }

            // Reads the value from the first loaded world only. Non-boolean rules such as
            // randomTickSpeed never equal Boolean.TRUE, so they always show the status "false".
            boolean value = Boolean.TRUE.equals(Bukkit.getWorlds().get(0).getGameRuleValue(rule));

            String status = value ? "true" : "false";


            // Splits before each capital letter, for example "doFireTick" becomes "do Fire Tick"
            // and then "&dDo Fire Tick" with a colour code in front.
            String[] gamerulesplit = gamerule.split("(?=\\p{Upper})");
            String gamerulejoin = String.join(" ", gamerulesplit);
            //Make the first letter in uppercase
            gamerulejoin = "&d" + gamerulejoin.substring(0, 1).toUpperCase() + gamerulejoin.substring(1);


            // Chooses the icon shown for each rule; any rule not listed here, including rules
            // added by newer server versions, gets a lever.
            Material material;
            switch (gamerule) {
                case "announceAdvancements":
                    material = Material.WRITABLE_BOOK;
                    break;
                case "commandBlockOutput":
                    material = Material.COMMAND_BLOCK;
                    break;
                case "disableElytraMovementCheck":
                    material = Material.ELYTRA;
                    break;
                case "disableRaids":
                    material = Material.CROSSBOW;
                    break;
                case "doDaylightCycle":
                    material = Material.DAYLIGHT_DETECTOR;
                    break;
                case "doEntityDrops":
                    material = Material.ROTTEN_FLESH;
                    break;
                case "doFireTick":
                    material = Material.FLINT_AND_STEEL;
                    break;
                case "doInsomnia":
                    material = Material.BLUE_BED;
                    break;
                case "doImmediateRespawn":
                    material = Material.NETHER_STAR;
                    break;
                case "doLimitedCrafting":
                    material = Material.CRAFTING_TABLE;
                    break;
                case "doMobLoot":
                    material = Material.ZOMBIE_HEAD;
                    break;
                case "doMobSpawning":
                    material = Material.SPAWNER;
                    break;
                case "doPatrolSpawning":
                    material = Material.SHIELD;
                    break;
                case "doTileDrops":
                    material = Material.STONE;
                    break;
                case "doTraderSpawning":
                    material = Material.EMERALD;
                    break;
                case "doWardenSpawning":
                    material = Material.WARPED_NYLIUM;
                    break;
                case "doWeatherCycle":
                    material = Material.SUNFLOWER;
                    break;
                case "drowningDamage":
                    material = Material.WATER_BUCKET;
                    break;
                case "fallDamage":
                    material = Material.FEATHER;
                    break;
                case "fireDamage":
                    material = Material.LAVA_BUCKET;
                    break;
                case "forgiveDeadPlayers":
                    material = Material.TOTEM_OF_UNDYING;
                    break;
                case "freezeDamage":
                    material = Material.SNOWBALL;
                    break;
                case "keepInventory":
                    material = Material.CHEST;
                    break;
                case "logAdminCommands":
                    material = Material.REPEATING_COMMAND_BLOCK;
                    break;
                case "maxCommandChainLength":
                    material = Material.CHAIN_COMMAND_BLOCK;
                    break;
                case "maxEntityCramming":
                    material = Material.ARMOR_STAND;
                    break;
                case "mobGriefing":
                    material = Material.TNT;
                    break;
                case "naturalRegeneration":
                    material = Material.GOLDEN_APPLE;
                    break;
                case "playersSleepingPercentage":
                    material = Material.WHITE_BED;
                    break;
                case "randomTickSpeed":
                    material = Material.CLOCK;
                    break;
                case "reducedDebugInfo":
                    material = Material.OAK_SIGN;
                    break;
                case "sendCommandFeedback":
                    material = Material.PAPER;
                    break;
                case "showDeathMessages":
                    material = Material.BONE;
                    break;
                case "spawnRadius":
                    material = Material.EGG;
                    break;
                case "spectatorsGenerateChunks":
                    material = Material.COMPASS;
                    break;
                case "universalAnger":
                    material = Material.IRON_AXE;
                    break;
                default:
                    material = Material.LEVER;
            }

            // Each CustomObject holds the slot, the raw name, the display name, the status read at
            // startup and the icon.

            //add list
            Variables.gamerule_list.add(new CustomObject(y, gamerule, gamerulejoin, status, material));

            //next slot
            y++;
        }
    }

    //method to list all emojy, only if option is active
    public void Init_Emojy_List() {

        //clear the list, so a reload reads it again from the file
        Variables.emojy_list.clear();

        //if option active
        if (Variables.emojy_active) {
            //get file and conf file
            File emojyFile = new File(getDataFolder(), "emojy.yml");
            // A missing emojy.yml gives an empty configuration, and then the list stays empty.
            YamlConfiguration emojyconf = YamlConfiguration.loadConfiguration(emojyFile);

            //if there are not 2 symbol: double a single symbol, else use the default one
            if (Variables.emojy_symbol.length() != 2) {
                if (Variables.emojy_symbol.length() == 1) {
                    // Writes the adjusted symbol back into the shared variable, so other code sees
                    // two characters from now on.
                    Variables.emojy_symbol = Variables.emojy_symbol + Variables.emojy_symbol;
                } else {
                    Variables.emojy_symbol = "<>";
                    getLogger().info(Variables.ANSI_RED + "Error when initialize symbol for emojy, default symbol used '<>'" + Variables.ANSI_RESET);
                }
            }

            //for each keys in emojy file
            for (String key : emojyconf.getKeys(false)) {
                //if key is not null
                if (key != null) {
                    //add key
                    Variables.emojy_list.add(key);
                }
            }

        }

    }

    //method to register events from ObroLia
    private void registerEvents() {

        //define plugin manager
        PluginManager pm = Bukkit.getPluginManager();

        //register events
        pm.registerEvents(new PlayerLogin(), this);
        // Each listener gets its own instance; ClickInventory receives fresh ListPlayerGUI and
        // ReportManagement objects.
        pm.registerEvents(new PlayerLogout(), this);
        pm.registerEvents(new ClickInventory(new ListPlayerGUI(), new ReportManagement()), this);
        pm.registerEvents(new PlayerKillPlayer(), this);
        pm.registerEvents(new ChatControl(), this);
        pm.registerEvents(new PlayerDropItem(), this);
        pm.registerEvents(new PlayerPickupItem(), this);
    }

    //register the sql query
    private void MaJ_SQL() {

        //create log of player kill to player
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS log_kill_player (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `killer_username` VARCHAR(100) NOT NULL," +
                    "  `killer_uuid` VARCHAR(45) NOT NULL," +
                    "  `player_username` VARCHAR(100) NOT NULL," +
                    "  `player_uuid` VARCHAR(45) NOT NULL," +
                    "  `death_time` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                    "  `world` VARCHAR(45) NOT NULL," +
                    "  `world_x` VARCHAR(45) NOT NULL," +
                    "  `world_y` VARCHAR(45) NOT NULL," +
                    "  `world_z` VARCHAR(45) NOT NULL," +
                    "  `killer_items` TEXT NOT NULL," +
                    "  `player_items` TEXT NOT NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            // Failures are only printed; if the connection was null, a NullPointerException from
            // createStatement is not caught here.
            e.printStackTrace();
        }

        //create log for time join and time leave
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS player_data_mc (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid` VARCHAR(45) NOT NULL," +
                    "  `username` VARCHAR(45) NOT NULL," +
                    "  `connect_time` VARCHAR(25) NOT NULL," +
                    "  `disconnect_time` VARCHAR(25) NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create table player time played
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS player_time_played (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid` VARCHAR(45) NOT NULL," +
                    "  `time_played` INTEGER(8) NOT NULL," +
                    "  `update_time` VARCHAR(25) NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create table player kill
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS player_kill_count (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid` VARCHAR(45) NOT NULL," +
                    "  `count_kill` INTEGER(8) NOT NULL," +
                    "  `update_time` VARCHAR(25) NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create table player death
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS player_death_count (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid` VARCHAR(45) NOT NULL," +
                    "  `count_death` INTEGER(8) NOT NULL," +
                    "  `update_time` VARCHAR(25) NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create table player report count
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS player_report_count (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid` VARCHAR(45) NOT NULL," +
                    "  `count_report` INTEGER(8) NOT NULL," +
                    "  `update_time` VARCHAR(25) NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create table for first time join
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS first_time_played (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid` VARCHAR(45) NOT NULL," +
                    "  `first_time_join` VARCHAR(25) NOT NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create table player report
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS player_report (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid_player` VARCHAR(45) NOT NULL," +
                    "  `uuid_reported` VARCHAR(45) NOT NULL," +
                    "  `creation_time` VARCHAR(25) NOT NULL," +
                    "  `reason` VARCHAR(25) NOT NULL," +
                    "  `etat` VARCHAR(10) NOT NULL," +
                    "  `uuid_checker` VARCHAR(45) NULL," +
                    "  `check_time` VARCHAR(25) NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create table word chat
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS player_bad_words (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `uuid_player` VARCHAR(45) NOT NULL," +
                    "  `words` VARCHAR(100) NOT NULL," +
                    "  `texte` VARCHAR(100) NOT NULL," +
                    "  `creation_time` VARCHAR(25) NOT NULL," +
                    "  `etat` VARCHAR(10) NOT NULL," +
                    "  `uuid_checker` VARCHAR(45) NULL," +
                    "  `check_time` VARCHAR(25) NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //create log of player drop
        try (Statement stmt = connection.createStatement()) {

            //sql query
            String query = "CREATE TABLE IF NOT EXISTS log_drop_player (" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  `drop_username` VARCHAR(100) NOT NULL," +
                    "  `drop_uuid` VARCHAR(45) NOT NULL," +
                    "  `action` VARCHAR(20) NOT NULL," +
                    "  `pickup_username` VARCHAR(100) NULL," +
                    "  `pickup_uuid` VARCHAR(45) NULL," +
                    "  `drop_time` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                    "  `pickup_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP," +
                    "  `world` VARCHAR(45) NOT NULL," +
                    "  `world_x` VARCHAR(20) NOT NULL," +
                    "  `world_y` VARCHAR(20) NOT NULL," +
                    "  `world_z` VARCHAR(20) NOT NULL," +
                    "  `itemID` VARCHAR(35) NULL," +
                    "  `item_data` TEXT NOT NULL)";

            // Executer la requête
            stmt.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    //method to get the actual datetime
    public static String getdate() {
        //get calendar
        Calendar cal = Calendar.getInstance();

        //scan all the var
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23, so the result is in 24-hour time.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);


        //return the date sorted by year, month, day, hour, min, sec
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    //method to init the lang of the plugin
    public void init_lang() {

        //get reader for config.yml
        File configFile = new File(getDataFolder(), "config.yml");
        // Only used to check whether "language" exists; the value itself is read from getConfig()
        // below.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        //get the inputStream for lang file en
        InputStream file_lang_local_en = this.getClass().getClassLoader().getResourceAsStream("fr/obrolia/lang/en_US.yml");
        //get yamlconfiguration of lang file en
        YamlConfiguration config_local_en = YamlConfiguration.loadConfiguration(new InputStreamReader(file_lang_local_en, StandardCharsets.UTF_8));

        //declare var lang
        String lang;

        //if doesn't contain key
        if (!config.contains("language")) {
            // Writes the default language back to config.yml through getConfig(), so the key is
            // present on the next start.
            getConfig().set("language", "en_US");
            saveConfig();
            lang = "en_US";
        } else {
            lang = getConfig().getString("language");
        }

        //define config lang here
        YamlConfiguration config_lang;
        // A new, empty configuration; it is filled only when the chosen language file exists and
        // parses.
        config_lang = new YamlConfiguration();

        //define offline var to 0
        int uselocalfile = 0;

        // The language value is put into the file path as it is, for example "fr_FR" gives
        // lang/fr_FR.yml.
        try {
            //try to get file reader for lang file
            File configFile_lang = new File(getDataFolder(), "lang/" + lang + ".yml");

            //check if exist
            if (configFile_lang.exists()) {
                //if yes save the configurationFile in config_lang
                config_lang.load(configFile_lang);
                // 0 means the chosen file is used, 1 means the bundled English file is used for
                // every key.
                uselocalfile = 0;
                getLogger().info(Variables.ANSI_CYAN + "Language : " + Variables.ANSI_RESET + Variables.ANSI_PURPLE + Variables.ANSI_BOLD + lang + Variables.ANSI_RESET);
            } else {
                //if not found save config_local_en
                config_lang = config_local_en;
                // With the fallback, every key below logs a "Missing" warning, because
                // getKeyStringConfigMessage takes its else branch whenever uselocalfile is 1.
                uselocalfile = 1;
                getLogger().info(Variables.ANSI_RED + "No language found, default used en_US" + Variables.ANSI_RESET);

            }

        } catch (IOException | InvalidConfigurationException e) {
            //if the file is corrupted save config_local_en
            config_lang = config_local_en;
            // A file with broken YAML is treated like a missing one, so it falls back to the
            // bundled English messages.
            uselocalfile = 1;
            getLogger().info(Variables.ANSI_RED + "Error lang file is corrupted, default used en_US" + Variables.ANSI_RESET);
        }


        //definir les var suivants
        Variables.var_SM_CMD_DEFAULT_MESSAGE_CMD_ERROR = getKeyStringConfigMessage("ObroLia_Command.error", config_lang, config_local_en, uselocalfile);
        // Each message comes from the chosen language file when it has the key, otherwise from the
        // bundled English file, key by key, so a partly translated file still works.
        Variables.var_SM_CMD_DEFAULT_MESSAGE_NO_PERMISSION = getKeyStringConfigMessage("ObroLia_Command.no_perm", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_CMD_DEFAULT_MESSAGE_RELOAD = getKeyStringConfigMessage("ObroLia_Command.reload", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_CMD_DEFAULT_MESSAGE_VERSION = getKeyStringConfigMessage("ObroLia_Command.version", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_CMD_SPECMOD_FALSE_ERROR = getKeyStringConfigMessage("ObroLia_Spec.false_error", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_CMD_SPECMOD_TRUE_ERROR = getKeyStringConfigMessage("ObroLia_Spec.true_error", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_CMD_SPECMOD_TRUE = getKeyStringConfigMessage("ObroLia_Spec.true", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_CMD_SPECMOD_FALSE = getKeyStringConfigMessage("ObroLia_Spec.false", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_CMD_SPECMOD_ERROR = getKeyStringConfigMessage("ObroLia_Spec.error", config_lang, config_local_en, uselocalfile);
        Variables.var_Report_CMD_NO_PLAYER_FOUND = getKeyStringConfigMessage("Report.player_not_found", config_lang, config_local_en, uselocalfile);
        Variables.var_Report_CMD_AUTO_REPORT = getKeyStringConfigMessage("Report.player_auto_report", config_lang, config_local_en, uselocalfile);
        Variables.var_Report_CMD_ITEM_ERROR = getKeyStringConfigMessage("Report.item_error", config_lang, config_local_en, uselocalfile);
        Variables.var_Report_CMD_REPORT_SENT = getKeyStringConfigMessage("Report.report_sent", config_lang, config_local_en, uselocalfile);
        Variables.var_Report_CMD_REPORT_SENT_ADMIN = getKeyStringConfigMessage("Report.report_sent_admin", config_lang, config_local_en, uselocalfile);
        Variables.var_Report_CMD_PREVENT_WHEN_REPORTED_MESSAGE = getKeyStringConfigMessage("Report.message_to_player_when_get_reported", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_next_page = getKeyStringConfigMessage("ObroLia_GUI.next_page", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_previous_page = getKeyStringConfigMessage("ObroLia_GUI.previous_page", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_return = getKeyStringConfigMessage("ObroLia_GUI.return", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_drop_player = getKeyStringConfigMessage("ObroLia_GUI.title.gui_drop_player", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_report_player = getKeyStringConfigMessage("ObroLia_GUI.title.gui_report_player", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_report_of = getKeyStringConfigMessage("ObroLia_GUI.title.gui_report_of", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_chatcontrol_of = getKeyStringConfigMessage("ObroLia_GUI.title.gui_chatcontrol_of", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_inv_killer = getKeyStringConfigMessage("ObroLia_GUI.title.gui_inv_killer", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_inv_death_player = getKeyStringConfigMessage("ObroLia_GUI.title.gui_inv_death_player", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_inv_of = getKeyStringConfigMessage("ObroLia_GUI.title.gui_inv_of", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_death_of = getKeyStringConfigMessage("ObroLia_GUI.title.gui_death_of", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_kill_of = getKeyStringConfigMessage("ObroLia_GUI.title.gui_kill_of", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_data_of = getKeyStringConfigMessage("ObroLia_GUI.title.gui_data_of", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_player_list = getKeyStringConfigMessage("ObroLia_GUI.title.gui_player_list", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_player_to_report = getKeyStringConfigMessage("ObroLia_GUI.title.gui_player_to_report", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gui_reason_report = getKeyStringConfigMessage("ObroLia_GUI.title.gui_reason_report", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_sign_title = getKeyStringConfigMessage("ObroLia_GUI.data_gui.sign.title", config_lang, config_local_en, uselocalfile);
        // The lore entries are lists, so they are read with the list variant; a key missing from
        // both files gives an empty list, not null.
        Variables.var_SM_GUI_DATA_PLAYER_sign_lore = getKeyStringListConfigMessage("ObroLia_GUI.data_gui.sign.lore", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_clock_title = getKeyStringConfigMessage("ObroLia_GUI.data_gui.clock.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_clock_lore = getKeyStringListConfigMessage("ObroLia_GUI.data_gui.clock.lore", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_chest_title = getKeyStringConfigMessage("ObroLia_GUI.data_gui.chest.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_chest_lore = getKeyStringListConfigMessage("ObroLia_GUI.data_gui.chest.lore", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_paper_title = getKeyStringConfigMessage("ObroLia_GUI.data_gui.paper.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_paper_lore = getKeyStringListConfigMessage("ObroLia_GUI.data_gui.paper.lore", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_sword_title = getKeyStringConfigMessage("ObroLia_GUI.data_gui.sword.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_sword_lore = getKeyStringListConfigMessage("ObroLia_GUI.data_gui.sword.lore", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_writable_book_title = getKeyStringConfigMessage("ObroLia_GUI.data_gui.writable_book.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_writable_book_lore = getKeyStringListConfigMessage("ObroLia_GUI.data_gui.writable_book.lore", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_totem_title = getKeyStringConfigMessage("ObroLia_GUI.data_gui.totem.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_DATA_PLAYER_totem_lore = getKeyStringListConfigMessage("ObroLia_GUI.data_gui.totem.lore", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_send_message_title = getKeyStringConfigMessage("WebHook.new_message.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_send_message_description = getKeyStringConfigMessage("WebHook.new_message.description", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_player_join_title = getKeyStringConfigMessage("WebHook.player_join.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_player_join_description = getKeyStringConfigMessage("WebHook.player_join.description", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_player_leave_title = getKeyStringConfigMessage("WebHook.player_leave.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_player_leave_description = getKeyStringConfigMessage("WebHook.player_leave.description", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_pkillp_title = getKeyStringConfigMessage("WebHook.playerkillplayer.title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_WEBHOOK_pkillp_description = getKeyStringConfigMessage("WebHook.playerkillplayer.description", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gamerule = getKeyStringConfigMessage("GameRule.gui_title", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_GameRule_statechange = getKeyStringConfigMessage("GameRule.state_change", config_lang, config_local_en, uselocalfile);
        Variables.var_SM_GUI_TITLE_gamerule_statechange = getKeyStringConfigMessage("GameRule.gui_title_variable_data", config_lang, config_local_en, uselocalfile);

    }

    //method to get string data
    private String getKeyStringConfigMessage(String key, YamlConfiguration config_lang, YamlConfiguration config_local_en, Integer uselocalfile) {

        //if key is in file and use of local file is 0 (false)
        if (config_lang.contains(key) && uselocalfile == 0) {
            //return config lang key
            return config_lang.getString(key);
        } else {
            //if key is not find in config lang create error and use default key
            getLogger().warning("Missing " + key + " from language file");
            // If the bundled English file also lacks the key, getString returns null and that null
            // is stored in the variable.
            return config_local_en.getString(key);
        }
    }

    //method to get List<String> data
    private List<String> getKeyStringListConfigMessage(String key, YamlConfiguration config_lang, YamlConfiguration config_local_en, Integer uselocalfile) {

        //if key is in file and use of local file is 0 (false)
        if (config_lang.contains(key) && uselocalfile == 0) {
            //return config lang key
            return config_lang.getStringList(key);
        } else {
            //if key is not find in config lang create error and use default key
            getLogger().warning("Missing " + key + " from language file");
            // getStringList gives an empty list when the key is missing, so list messages are
            // never null.
            return config_local_en.getStringList(key);
        }
    }

    //method to initialize var of the plugin ObroLia
    public void init_var() {

        //Get conf file readed
        File configFile = new File(getDataFolder(), "config.yml");
        // Reads the file on disk directly, not getConfig(), so edits made to the file since
        // startup are picked up.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        //get conf file in the plugin files
        InputStream file_config_local = this.getClass().getClassLoader().getResourceAsStream("config.yml");

        // Assertions are normally disabled, so a missing bundled config.yml would show up as an
        // exception from the InputStreamReader constructor.
        assert file_config_local != null;
        YamlConfiguration config_local = YamlConfiguration.loadConfiguration(
                new InputStreamReader(file_config_local, StandardCharsets.UTF_8));


        //clear the uuid list
        if (Variables.uuidList != null) {
            // Clears the list before the UUIDs from the config are added again, so a reload does
            // not duplicate entries. If the list was null, the add below would throw.
            Variables.uuidList.clear();
        }

        // Définir la valeur de la variable d'instance en fonction de la valeur de la clé "gui.number_of_head_per_page" dans le fichier de configuration
        Variables.var_SM_CMD_nb_GUI = getKeyIntData_Config("gui.number_of_head_per_page", config, config_local);

        // Définir la valeur de la variable d'instance en fonction de la valeur de la clé "report.prevent_when_reported" dans le fichier de configuration
        Variables.var_Report_CMD_PREVENT_WHEN_REPORTED = getKeyBooleanData_Config("report.prevent_when_reported", config, config_local);

        //définition de la variable moderation_chat_words
        Variables.var_Report_CMD_BAD_WORDS_ACTIVE = getKeyBooleanData_Config("moderation_chat.active", config, config_local);
        Variables.var_Report_CMD_BAD_WORDS = getKeyStringListData_Config("moderation_chat.words", config, config_local);

        //define the other var
        Variables.var_Log_Drop_Player = getKeyBooleanData_Config("log_drop.active", config, config_local);
        Variables.var_Log_Drop_Player_List = getKeyStringListData_Config("log_drop.player_to_check", config, config_local);

        //define the uuid list on RAM
        for (String uuidString : Variables.var_Log_Drop_Player_List) {
            // UUID.fromString throws IllegalArgumentException for an entry that is not a valid
            // UUID, and that aborts the rest of this method, leaving later settings unset.
            UUID uuid = UUID.fromString(uuidString);
            Variables.uuidList.add(uuid);
        }

        //webhook part of the var
        Variables.var_WebHook_Active = getKeyBooleanData_Config("webhook.active", config, config_local);
        Variables.var_WebHook_Link = getKeyStringData_Config("webhook.link", config, config_local);
        Variables.var_WebHook_options_SendMessage = getKeyBooleanData_Config("webhook.options.player_send_message_on_chat", config, config_local);
        Variables.var_SM_WEBHOOK_send_message_color = getKeyStringData_Config("webhook.color.player_send_message_on_chat", config, config_local);
        Variables.var_WebHook_options_PlayerJoin = getKeyBooleanData_Config("webhook.options.player_join_server", config, config_local);
        Variables.var_SM_WEBHOOK_player_join_color = getKeyStringData_Config("webhook.color.player_join_server", config, config_local);
        Variables.var_WebHook_options_PlayerLeave = getKeyBooleanData_Config("webhook.options.player_leave_server", config, config_local);
        Variables.var_SM_WEBHOOK_player_leave_color = getKeyStringData_Config("webhook.color.player_leave_server", config, config_local);
        Variables.var_WebHook_options_PlayerKillPlayer = getKeyBooleanData_Config("webhook.options.player_kill_player", config, config_local);
        Variables.var_SM_WEBHOOK_pkillp_color = getKeyStringData_Config("webhook.color.player_kill_player", config, config_local);

        //auto rule and timer
        Variables.var_SM_AutoRule_active = getKeyBooleanData_Config("auto_rule.active", config, config_local);
        // getInt returns 0 when the value is not a number.
        Variables.var_SM_AutoRule_timer = getKeyIntData_Config("auto_rule.timer", config, config_local);

        //emojy system
        Variables.emojy_active = getKeyBooleanData_Config("emojy.active", config, config_local);
        // Init_Emojy_List later turns this into exactly two characters, so it must run after this
        // method.
        Variables.emojy_symbol = getKeyStringData_Config("emojy.symbol", config, config_local);


    }

    //method to get data String from config
    private String getKeyStringData_Config(String key, YamlConfiguration config_file, YamlConfiguration config_local_config) {

        //if key is in current config
        if (config_file.contains(key)) {
            //return the key
            return config_file.getString(key);
        } else {
            //if not load data from last file
            getLogger().warning("Missing " + key + " from config file, getting data from latest config file");
            // Used when config.yml has no such key, for example a config from an older plugin
            // version; null when the bundled file lacks it too.
            return config_local_config.getString(key);
        }
    }

    //method to get data Integer from config
    private Integer getKeyIntData_Config(String key, YamlConfiguration config_file, YamlConfiguration config_local_config) {

        //if key is in current config
        if (config_file.contains(key)) {
            //return the key
            return config_file.getInt(key);
        } else {
            //if not load data from last file
            getLogger().warning("Missing " + key + " from config file, getting data from latest config file");
            // A key that exists but is not an integer gives 0 from getInt; the fallback is used
            // only when the key is absent.
            return config_local_config.getInt(key);
        }
    }

    //method to get data Boolean from config
    private Boolean getKeyBooleanData_Config(String key, YamlConfiguration config_file, YamlConfiguration config_local_config) {

        //if key is in current config
        if (config_file.contains(key)) {
            //return the key
            return config_file.getBoolean(key);
        } else {
            //if not load data from last file
            getLogger().warning("Missing " + key + " from config file, getting data from latest config file");
            // A key that exists but is not a boolean gives false from getBoolean.
            return config_local_config.getBoolean(key);
        }
    }

    //method to get data like List<String> from config
    private List<String> getKeyStringListData_Config(String key, YamlConfiguration config_file, YamlConfiguration config_local_config) {

        //if key is in current config
        if (config_file.contains(key)) {
            //return the key
            return config_file.getStringList(key);
        } else {
            //if not load data from last file
            getLogger().warning("Missing " + key + " from config file, getting data from latest config file");
            // A scalar value under the key gives an empty list, not a list with one element.
            return config_local_config.getStringList(key);
        }
    }

    //reload the boolean of this var in config.yml
    public void reloadDropBoolean() {
        // Used when config.yml has no log_drop.active key; unlike init_var, this does not fall
        // back to the bundled config.yml.
        boolean default_var_Log_Drop_Player = false;
        //re-read config.yml, which the drop command has just saved on disk
        reloadConfig();
        //get config section for log_drop
        ConfigurationSection logdropSection = getConfig().getConfigurationSection("log_drop");

        //if found key active
        if (logdropSection != null && logdropSection.contains("active")) {
            //save in the var value store in key active
            Variables.var_Log_Drop_Player = getConfig().getBoolean("log_drop.active");
        }

        //if not found
        else {
            //save in var the default value
            Variables.var_Log_Drop_Player = default_var_Log_Drop_Player;
        }
    }

    //reload the list of UUID
    public void reloadUUID() {

        //if the list exists
        if (Variables.uuidList != null) {
            //clear the list
            Variables.uuidList.clear();
        } else {
            //if not init the list
            Variables.uuidList = new ArrayList<>();
        }

        //get conf file readed
        File configFile = new File(getDataFolder(), "config.yml");
        // Reads the file on disk again so that UUIDs added since the last load are picked up.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        //get conf file in the plugin files
        InputStream file_config_local = this.getClass().getClassLoader().getResourceAsStream("config.yml");

        // The same bundled fallback as in init_var; a missing resource fails in the
        // InputStreamReader constructor.
        assert file_config_local != null;
        YamlConfiguration config_local = YamlConfiguration.loadConfiguration(
                new InputStreamReader(file_config_local, StandardCharsets.UTF_8));


        //define the other var
        Variables.var_Log_Drop_Player = getKeyBooleanData_Config("log_drop.active", config, config_local);
        Variables.var_Log_Drop_Player_List = getKeyStringListData_Config("log_drop.player_to_check", config, config_local);

        //define the uuid list on RAM
        for (String uuidString : Variables.var_Log_Drop_Player_List) {
            // A single invalid UUID string throws here and leaves the list only partly rebuilt.
            UUID uuid = UUID.fromString(uuidString);
            Variables.uuidList.add(uuid);
        }
    }

    //get other file for the obrolia plugin
    private void FileInitialisation() {

        //in the ObroLia folder we check for file :
        //obrolia_player.yml, auto_rules.txt, emojy.yml

        //create the file for obrolia player.yml
        File obrolia_player = new File(getDataFolder(), "obrolia_player.yml");
        // Creates an empty file only when none exists, so existing data is never cleared; the data
        // folder already exists because saveDefaultConfig ran earlier.
        if (!obrolia_player.exists()) {
            try {
                obrolia_player.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //define the file for auto_rules.txt
        // Copied only when absent, so a server owner's edits survive restarts.
        File file_auto_rule = new File(getDataFolder() + "/auto_rules.txt");

        //if the file doesn't exist in the plugin data
        if (!file_auto_rule.exists()) {
            //copy file
            try (InputStream file_auto_rules = this.getClass().getClassLoader().getResourceAsStream("auto_rules.txt")) {
                // Assertions are normally disabled; a missing resource reaches Files.copy as null
                // and throws NullPointerException, which the IOException catch does not catch.
                assert file_auto_rules != null;
                Files.copy(file_auto_rules, file_auto_rule.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //define the file emojy.yml
        File file_emojy = new File(getDataFolder() + "/emojy.yml");

        //if the file doesn't exist in the plugin data
        if (!file_emojy.exists()) {
            //copy file
            try (InputStream file_emojys = this.getClass().getClassLoader().getResourceAsStream("emojy.yml")) {
                assert file_emojys != null;
                Files.copy(file_emojys, file_emojy.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    //method to get the instance
    public static Main getInstance() {
        // Null before onEnable has run.
        return instance;
    }

    //method to get the plugin data/conf folder
    public static File getconf(JavaPlugin plugin) {
        // Returns the folder of whichever plugin is passed in, not always this one.
        return plugin.getDataFolder();
    }

    //method to set the first connection time as metadata of each online player
    private void OnRestartorLoad() {

        //for each online player
        for (Player player : Bukkit.getOnlinePlayers()) {

            //define var
            String first_time_played = null;

            //get uuid
            UUID uuid = player.getUniqueId();

            // One query per online player; the PreparedStatement closes at the end of the try.
            try (PreparedStatement stm = connection.prepareStatement("SELECT COUNT(*), first_time_join FROM first_time_played WHERE uuid = ?")) {
                // Préparation de la requête
                stm.setString(1, uuid.toString());

                // Exécution de la requête
                ResultSet rs = stm.executeQuery();

                //récupération si résultat.
                if (rs.next() && rs.getInt(1) > 0) {
                    // Stored as the text written by getdate().
                    first_time_played = rs.getString("first_time_join");
                } else {
                    // The fixed marker used when the player has no first join record.
                    first_time_played = "NOT FOUND";
                }

                // Fermeture des ressources
                rs.close();

            } catch (SQLException ev) {
                // On an SQL error first_time_played stays null and null is stored as the metadata
                // value.
                ev.printStackTrace();
            }

            //ajout de la varaible au joueur pour ses métadonnées
            player.setMetadata("first_connexion", new FixedMetadataValue(this, first_time_played));

        }

    }

    /**
     * Closes the shared static connection; any code that still uses it after this point gets an
     * SQLException.
     */
    @Override
    public void onDisable() {

        //close connexion with database
        try {
            // Checks for null because the connection may have failed to open in onEnable.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (Exception e) {//for catching error if any
            e.printStackTrace();
        }

        //delete all var on RAM
        if (Variables.uuidList != null) {
            // Only the UUID list is cleared; the other static variables keep their values until
            // the next onEnable sets them again.
            Variables.uuidList.clear();
        }
        getLogger().info(Variables.ANSI_RED + "Plugin ObroLia Disable" + Variables.ANSI_RESET);
    }

}
