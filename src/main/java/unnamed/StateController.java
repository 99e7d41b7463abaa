/*
 * Room data access for messages, drafts and conversations, plus a text-to-IdentityStatus
 * converter. Each database method passes a block to DBUtil.performSuspending on source; the block
 * prepares a SQLiteStatement, binds arguments by 1-based position, steps it and closes it in a
 * finally. Reads run read-only with no transaction, and writes run inside a transaction. Results
 * come back through the continuation, or the call returns the coroutine suspension marker.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * source is the Room database every query runs on.
 */
public final class StateController {
   public final RoomDatabase source;
   public final FlowHolder flowHolder;

   public StateController(RoomDatabase source) {
      this.source = source;
      // source is assigned first, so the FlowHolder, which is given this, can already use it.
      this.flowHolder = new FlowHolder(this);
   }

   public static IdentityStatus parseState(String identityState) {
      // The hashCode switch only narrows the choice; equals confirms the exact text, so another
      // string with a matching hash still falls through. A null argument throws
      // NullPointerException here.
      switch (identityState.hashCode()) {
         case 1573040774:
            if (identityState.equals("PENDING_IDENTITY")) {
               return IdentityStatus.PENDING_IDENTITY;
            }
            break;
         case 1669991825:
            if (identityState.equals("UNRESOLVED")) {
               return IdentityStatus.UNRESOLVED;
            }
            break;
         case 1925346054:
            if (identityState.equals("ACTIVE")) {
               return IdentityStatus.ACTIVE;
            }
      }

      // Any text other than the three known values is reported; null is returned if report
      // returns.
      CoroutineErrors.report("Can't convert value to enum, unknown value: " + identityState);
      return null;
   }

   public final Object fetchLatest(FetchRequest request, Continuation continuation) {
      // false, true asks Room for a writable connection inside a transaction.
      Object result = DBUtil.performSuspending(this.source, false, true, new FetchLatestLambda(this, 14, request), continuation);
      // The suspension marker is passed through unchanged. Any completed result is replaced by
      // Unit.INSTANCE.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   /** The message with this id, or null; ids are unique per identity, so any match will do. */
   public final Object getMessageById(String id, Continuation continuation) {
      // Read-only and without a transaction, since the query changes nothing.
      return DBUtil.performSuspending(this.source, true, false, connection -> {
         SQLiteStatement statement = connection.prepare("SELECT * FROM messages WHERE id = ? LIMIT 1");
         try {
            statement.bindText(1, id);
            // An empty result set returns null rather than throwing.
            if (!statement.step()) {
               return null;
            }
            // The two nullable columns are looked up once so isNull and getText use the same
            // index.
            int fieldsJson = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fieldsJson");
            int replyTo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "replyToMessageId");
            return new MessageRecord(
                  statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id")),
                  statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "identityHash")),
                  statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "conversationHash")),
                  statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content")),
                  statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp")),
                  statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isFromMe")) != 0,
                  statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status")),
                  statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isRead")) != 0,
                  statement.isNull(fieldsJson) ? null : statement.getText(fieldsJson),
                  statement.isNull(replyTo) ? null : statement.getText(replyTo));
         } finally {
            // The statement is closed on every path, including the early null return and thrown
            // errors.
            statement.close();
         }
      }, continuation);
   }

   public final Object deleteDraft(String identityHash, String conversationHash, Continuation continuation) {
      return DBUtil.performSuspending(this.source, false, true, connection -> {
         // Deleting a draft that does not exist changes nothing and still returns Unit.
         SQLiteStatement statement = connection.prepare("DELETE FROM drafts WHERE identityHash = ? AND conversationHash = ?");
         try {
            statement.bindText(1, identityHash);
            statement.bindText(2, conversationHash);
            statement.step();
            return Unit.INSTANCE;
         } finally {
            statement.close();
         }
      }, continuation);
   }

   /** The draft of the conversation with this peer, or null when there is none. */
   public final Object getDraft(String identityHash, String conversationHash, Continuation continuation) {
      return DBUtil.performSuspending(this.source, true, false, connection -> {
         SQLiteStatement statement = connection.prepare("SELECT content FROM drafts WHERE identityHash = ? AND conversationHash = ?");
         try {
            statement.bindText(1, identityHash);
            statement.bindText(2, conversationHash);
            // Only the first matching row's content is read; no match gives null.
            return statement.step() ? statement.getText(0) : null;
         } finally {
            statement.close();
         }
      }, continuation);
   }

   public final Object saveDraft(String identityHash, String conversationHash, String content, long updatedTimestamp, Continuation continuation) {
      return DBUtil.performSuspending(this.source, false, true, connection -> {
         // INSERT OR REPLACE replaces a row that conflicts on a uniqueness constraint instead of
         // failing; the binds below follow the column list, so conversationHash goes in position
         // 1.
         SQLiteStatement statement = connection.prepare("INSERT OR REPLACE INTO drafts (conversationHash, identityHash, content, updatedTimestamp) VALUES (?, ?, ?, ?)");
         try {
            statement.bindText(1, conversationHash);
            statement.bindText(2, identityHash);
            statement.bindText(3, content);
            statement.bindLong(4, updatedTimestamp);
            statement.step();
            return Unit.INSTANCE;
         } finally {
            statement.close();
         }
      }, continuation);
   }

   /** Clears the unread count of the conversation and marks its messages read. */
   public final Object markConversationAsRead(String identityHash, String peerHash, Continuation continuation) {
      return DBUtil.performSuspending(this.source, false, true, connection -> {
         // peerHash matches conversations.peerHash in the first statement and
         // messages.conversationHash in the second.
         String[] updates = {"UPDATE conversations SET unreadCount = 0 WHERE identityHash = ? AND peerHash = ?",
               "UPDATE messages SET isRead = 1 WHERE identityHash = ? AND conversationHash = ?"};
         // Both statements take the same two binds in the same order; running in one transaction,
         // they are committed together or not at all.
         for (String sql : updates) {
            SQLiteStatement statement = connection.prepare(sql);
            try {
               statement.bindText(1, identityHash);
               statement.bindText(2, peerHash);
               statement.step();
            } finally {
               statement.close();
            }
         }
         return Unit.INSTANCE;
      }, continuation);
   }
}
