/*
 * Describes the tables of database schema version 2 to the OpenDelegate base class as plain string
 * arrays. The constructor hands the base the database, the version number 2 and a schema string,
 * and tables() supplies one array per table. Each array holds the table name, then an
 * AUTOINCREMENT marker when the table has one, then its columns as name, SQLite type, NOT NULL
 * where the column may not be null, and PK on key columns; several tables mark two columns PK.
 * custom_themes is the one table whose array is generated, by customThemes(), from a fixed head
 * and a list of colour roles.
 */
package unnamed;

import androidx.room.RoomDatabase;

/**
 * Schema of the columba_database, version 2: the fourteen tables in the order of
 * ColumbaDatabase_Impl's table lists. Columns are those its queries read and write.
 */
public final class OpenDelegateImpl extends OpenDelegate {
    // Version 2 added interface_first_seen (MigrationStep case 10); it is the last table listed.
    static final String[] INTERFACE_FIRST_SEEN = {"interface_first_seen",
            "interfaceId TEXT NOT NULL PK", "firstSeenTimestamp INTEGER NOT NULL"};

    public OpenDelegateImpl(RoomDatabase db) {
        super(db, 2, "columba-schema-2");
    }

    @Override
    protected String[][] tables() {
        // Builds a fresh outer array and fresh literal rows on every call; only the
        // INTERFACE_FIRST_SEEN row is the same static array each time, so a caller that edits that
        // row changes it for later calls too.
        return new String[][] {
            {"conversations", "peerHash TEXT NOT NULL PK", "identityHash TEXT NOT NULL PK",
                "peerName TEXT NOT NULL", "lastMessage TEXT NOT NULL",
                "lastMessageTimestamp INTEGER NOT NULL", "unreadCount INTEGER NOT NULL"},
            {"messages", "id TEXT NOT NULL PK", "identityHash TEXT NOT NULL PK",
                "conversationHash TEXT NOT NULL", "content TEXT NOT NULL", "timestamp INTEGER NOT NULL",
                "isFromMe INTEGER NOT NULL", "status TEXT NOT NULL", "isRead INTEGER NOT NULL",
                "fieldsJson TEXT", "replyToMessageId TEXT"},
            {"announces", "destinationHash TEXT NOT NULL PK", "peerName TEXT NOT NULL",
                "publicKey BLOB NOT NULL", "appData BLOB", "hops INTEGER NOT NULL",
                "lastSeenTimestamp INTEGER NOT NULL", "nodeType TEXT NOT NULL", "receivingInterface TEXT",
                "receivingInterfaceType TEXT", "aspect TEXT", "isFavorite INTEGER NOT NULL",
                "favoritedTimestamp INTEGER", "stampCost INTEGER", "stampCostFlexibility INTEGER",
                "peeringCost INTEGER", "propagationTransferLimitKb INTEGER"},
            {"peer_identities", "peerHash TEXT NOT NULL PK", "publicKey BLOB NOT NULL",
                "lastSeenTimestamp INTEGER NOT NULL"},
            {"peer_icons", "destinationHash TEXT NOT NULL PK", "iconName TEXT NOT NULL",
                "foregroundColor TEXT NOT NULL", "backgroundColor TEXT NOT NULL",
                "updatedTimestamp INTEGER NOT NULL"},
            {"contacts", "destinationHash TEXT NOT NULL PK", "identityHash TEXT NOT NULL PK",
                "publicKey BLOB", "status TEXT NOT NULL", "customNickname TEXT",
                "addedTimestamp INTEGER NOT NULL", "isPinned INTEGER NOT NULL"},
            customThemes(),
            {"local_identities", "identityHash TEXT NOT NULL PK", "displayName TEXT NOT NULL",
                "destinationHash TEXT NOT NULL", "filePath TEXT NOT NULL", "keyData BLOB",
                "encryptedKeyData BLOB", "keyEncryptionVersion INTEGER NOT NULL", "passwordSalt BLOB",
                "passwordVerificationHash BLOB", "createdTimestamp INTEGER NOT NULL",
                "lastUsedTimestamp INTEGER NOT NULL", "isActive INTEGER NOT NULL", "iconName TEXT",
                "iconForegroundColor TEXT", "iconBackgroundColor TEXT"},
            {"received_locations", "AUTOINCREMENT", "id INTEGER NOT NULL PK", "senderHash TEXT NOT NULL",
                "latitude REAL NOT NULL", "longitude REAL NOT NULL", "accuracy REAL NOT NULL",
                "timestamp INTEGER NOT NULL", "expiresAt INTEGER", "receivedAt INTEGER NOT NULL"},
            {"offline_map_regions", "AUTOINCREMENT", "id INTEGER NOT NULL PK", "name TEXT NOT NULL",
                "centerLatitude REAL NOT NULL", "centerLongitude REAL NOT NULL", "radiusKm INTEGER NOT NULL",
                "minZoom INTEGER NOT NULL", "maxZoom INTEGER NOT NULL", "status TEXT NOT NULL",
                "mbtilesPath TEXT", "tileCount INTEGER NOT NULL", "sizeBytes INTEGER NOT NULL",
                "downloadProgress REAL NOT NULL", "errorMessage TEXT", "createdAt INTEGER NOT NULL",
                "completedAt INTEGER", "source TEXT NOT NULL", "tileVersion TEXT",
                "maplibreRegionId INTEGER", "localStylePath TEXT", "isDefault INTEGER NOT NULL"},
            {"rmsp_servers", "destinationHash TEXT NOT NULL PK", "serverName TEXT NOT NULL",
                "publicKey BLOB", "lastSeenTimestamp INTEGER NOT NULL"},
            {"drafts", "conversationHash TEXT NOT NULL PK", "identityHash TEXT NOT NULL PK",
                "content TEXT NOT NULL", "updatedTimestamp INTEGER NOT NULL"},
            {"blocked_peers", "peerHash TEXT NOT NULL PK", "identityHash TEXT NOT NULL PK",
                "blockedTimestamp INTEGER NOT NULL"},
            INTERFACE_FIRST_SEEN,
        };
    }

    /** The custom_themes columns, in the order the theme queries read them. */
    private static String[] customThemes() {
        // Twenty-four colour roles; each role yields one light and one dark column, so adding a
        // role here adds two columns, and the order of the roles sets the order of the columns.
        String[] roles = {"Primary", "OnPrimary", "PrimaryContainer", "OnPrimaryContainer", "Secondary",
                "OnSecondary", "SecondaryContainer", "OnSecondaryContainer", "Tertiary", "OnTertiary",
                "TertiaryContainer", "OnTertiaryContainer", "Error", "OnError", "ErrorContainer",
                "OnErrorContainer", "Background", "OnBackground", "Surface", "OnSurface", "SurfaceVariant",
                "OnSurfaceVariant", "Outline", "OutlineVariant"};
        // The fixed part of the table: the name, the AUTOINCREMENT marker and nine columns, eleven
        // entries in all, which is the offset at which the role columns start.
        String[] head = {"custom_themes", "AUTOINCREMENT", "id INTEGER NOT NULL PK", "name TEXT NOT NULL",
                "description TEXT NOT NULL", "createdTimestamp INTEGER NOT NULL",
                "modifiedTimestamp INTEGER NOT NULL", "baseTheme TEXT", "seedPrimary INTEGER NOT NULL",
                "seedSecondary INTEGER NOT NULL", "seedTertiary INTEGER NOT NULL"};
        // Copying into a longer array keeps the head and leaves 2 * 24 = 48 null slots after it,
        // 59 entries in all; the loop fills every one of them.
        String[] table = java.util.Arrays.copyOf(head, head.length + 2 * roles.length);
        for (int i = 0; i < roles.length; i++) {
            // Light columns take indices 11 to 34 and dark ones 35 to 58: for i = 0 this writes
            // lightPrimary at 11 and darkPrimary at 35, and for i = 23 lightOutlineVariant at 34
            // and darkOutlineVariant at 58, so every light column comes before every dark one.
            table[head.length + i] = "light" + roles[i] + " INTEGER NOT NULL";
            table[head.length + roles.length + i] = "dark" + roles[i] + " INTEGER NOT NULL";
        }
        return table;
    }
}
