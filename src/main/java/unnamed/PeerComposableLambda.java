/*
 * Compose lambda for one announced peer; its type field chooses what it draws. Type 0 draws the
 * peer's aspect icon or badge, type 1 a text label for saving or removing the peer, and any other
 * value an icon for the saved state, tinted from the color scheme. Each branch reads the changed
 * flags, runs its body only when the composer says it must, and otherwise skips to the group end.
 */
package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;

public final class PeerComposableLambda implements SuspendFunction2 {
   public final int type;
   public final AnnouncedPeer peer;

   public PeerComposableLambda(AnnouncedPeer peer, int type) {
      this.type = type;
      this.peer = peer;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      int type = this.type;
      Unit result = VoidResult.INSTANCE;
      boolean fallback = false;
      AnnouncedPeer peer = this.peer;
      switch (type) {
         case 0:
            {
               Composer it = (Composer) composer;
               int intValue = (Integer) changed;
               // changedFlag is false only when the low two bits equal 2. For example, changed = 6
               // gives 6 & 3 = 2, so the composer may skip, while 0 or 1 makes the flag true and
               // the body runs.
               boolean changedFlag = (intValue & 3) != 2;
               int bit = 1 & intValue;
               ComposerImpl impl = (ComposerImpl) it;
               if (impl.shouldExecute(changedFlag, bit)) {
                  String aspect = peer.aspect;
                  if (aspect != null) {
                     // The four known aspects and a null aspect all fall through to the badge. Any
                     // other aspect string draws the default icon and returns early.
                     switch (aspect) {
                        case "lxmf.delivery":
                           break;
                        case "lxst.telephony":
                           break;
                        case "lxmf.propagation":
                           break;
                        case "nomadnetwork.node":
                           break;
                        default:
                           // Distinct group keys tell the composer which branch's slots it is
                           // replacing when the aspect changes between compositions.
                           impl.startReplaceGroup(-2136781945);
                           MathUtils.defaultAspectIcon(0, impl);
                           impl.endReplaceGroup();
                           return result;
                     }
                  }
                  impl.startReplaceGroup(-1815835788);
                  MathUtils.peerBadge(peer.badgeValue, impl, 0);
                  impl.endReplaceGroup();
               } else {
                  impl.skipToGroupEnd();
               }
               return result;
            }
         case 1:
            {
               Composer it = (Composer) composer;
               int intValue = (Integer) changed;
               // fallback is false, so this is the same test as in the other two branches.
               boolean changedFlag = (intValue & 3) != 2 ? true : fallback;
               int bit = intValue & 1;
               ComposerImpl impl = (ComposerImpl) it;
               if (impl.shouldExecute(changedFlag, bit)) {
                  TextComposable.text(peer.saved ? "Remove from Saved" : "Save Peer", null, 0L, 0L, null, null, null, 0L, null, null,
                          0L, 0, false, 0, 0, null, impl, 0, 0, 262142);
               } else {
                  impl.skipToGroupEnd();
               }
               return result;
            }
         default:
            {
               // A saved peer gets the saved icon in the scheme's primary color; an unsaved peer
               // gets the unsaved icon in onSurfaceVariant. Each tint is read inside its own
               // replace group.
               boolean isSaved = peer.saved;
               Composer it = (Composer) composer;
               int intValue = (Integer) changed;
               boolean changedFlag = (intValue & 3) != 2;
               int bit = 1 & intValue;
               ComposerImpl impl = (ComposerImpl) it;
               if (impl.shouldExecute(changedFlag, bit)) {
                  ImageVector icon = isSaved ? RunInScopeKt.savedIcon() : MathUtils.unsavedIcon();
                  long tint;
                  if (isSaved) {
                     impl.startReplaceGroup(-1881451574);
                     tint = ColorSchemeColors.primary((ColorScheme) impl.consume(LocalColorScheme.CURRENT));
                  } else {
                     impl.startReplaceGroup(-1881450324);
                     tint = ColorSchemeColors.onSurfaceVariant((ColorScheme) impl.consume(LocalColorScheme.CURRENT));
                  }
                  impl.endReplaceGroup();
                  IconComposable.icon(icon, null, null, tint, impl, 48, 4);
               } else {
                  impl.skipToGroupEnd();
               }
               return result;
            }
      }
   }
}
