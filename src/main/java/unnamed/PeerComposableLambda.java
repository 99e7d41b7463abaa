package unnamed;

import kotlin.Unit;

/**
 * One of three composable bodies, chosen by type: 0 is the peer icon, 1 is the save label, any
 * other value is the save icon.
 */
public final class PeerComposableLambda implements SuspendFunction2 {
   public final int type;
   public final PeerInfo peer;

   public PeerComposableLambda(PeerInfo peer, int type) {
      this.type = type;
      this.peer = peer;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      int type = this.type;
      Unit result = VoidResult.INSTANCE;
      boolean fallback = false;
      PeerInfo peer = this.peer;
      switch (type) {
         case 0:
            {
               UiComposer it = (UiComposer) composer;
               int intValue = (Integer) changed;
               // Under the Compose convention, low bits equal to 2 mean no input changed, letting
               // the composer skip the group.
               boolean changedFlag = (intValue & 3) != 2;
               int bit = 1 & intValue;
               UiComposerImpl impl = (UiComposerImpl) it;
               if (impl.shouldRun(bit, changedFlag)) {
                  String aspect = peer.aspect;
                  if (aspect != null) {
                     // The four known aspects, and a null aspect, show the badge. Any other aspect
                     // gets the default icon.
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
                           impl.startGroup(-2136781945);
                           MathUtils.defaultAspectIcon(0, impl);
                           impl.endGroup(false);
                           return result;
                     }
                  }
                  impl.startGroup(-1815835788);
                  MathUtils.peerBadge(peer.badgeValue, impl, 0);
                  impl.endGroup(false);
               } else {
                  impl.skipGroup();
               }
               return result;
            }
         case 1:
            {
               UiComposer it = (UiComposer) composer;
               int intValue = (Integer) changed;
               boolean changedFlag = (intValue & 3) != 2 ? true : fallback;
               int bit = intValue & 1;
               UiComposerImpl impl = (UiComposerImpl) it;
               if (impl.shouldRun(bit, changedFlag)) {
                  // The label follows peer.saved, so the same entry both saves and removes.
                  TextComposable.text(peer.saved ? "Remove from Saved" : "Save Peer", null, 0L, 0L, null, null, null, 0L, null, null,
                          0L, 0, false, 0, 0, null, impl, 0, 0, 262142);
               } else {
                  impl.skipGroup();
               }
               return result;
            }
         default:
            {
               boolean isSaved = peer.saved;
               UiComposer it = (UiComposer) composer;
               int intValue = (Integer) changed;
               boolean changedFlag = (intValue & 3) != 2;
               int bit = 1 & intValue;
               UiComposerImpl impl = (UiComposerImpl) it;
               if (impl.shouldRun(bit, changedFlag)) {
                  IconVector icon = isSaved ? RunInScopeKt.savedIcon() : MathUtils.unsavedIcon();
                  long tint;
                  // Separate group keys per branch keep composition of the two tints apart.
                  if (isSaved) {
                     impl.startGroup(-1881451574);
                     tint = ((ColorSchemeHolder) impl.currentValue(LocalColorScheme.CURRENT)).activeColor;
                  } else {
                     impl.startGroup(-1881450324);
                     tint = ((ColorSchemeHolder) impl.currentValue(LocalColorScheme.CURRENT)).inactiveColor;
                  }
                  impl.endGroup(false);
                  IconComposable.icon(icon, null, null, tint, impl, 48, 4);
               } else {
                  impl.skipGroup();
               }
               return result;
            }
      }
   }
}
