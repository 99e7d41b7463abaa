/*
 * Answers lookups through a MappedRegistry built from the given map and a RegistryFunction over
 * the supplied registry, and hands rendering and release to a delegate renderer. renderItem wraps
 * the delegate's rendering in a Compose restart group and attaches a remembered EntryCallback to
 * each item. evictAllEntries releases every key held in the set through the delegate, then evicts
 * the map and returns its result.
 */
package unnamed;

import java.util.Map;
import androidx.compose.runtime.Composer;

public final class CachedEntryRegistry implements LookupRegistry, EntryRenderer {

  public final MappedRegistry map;

  public final EntryRenderer delegate;

  public final ObjectSet set;

  public CachedEntryRegistry(
      LookupRegistry registry,
      Map map,
      EntryRenderer delegate) {
    RegistryFunction canBeSaved = new RegistryFunction(0, registry);
    this.map = new MappedRegistry(map, canBeSaved);
    this.delegate = delegate;
    this.set = new ObjectSet();
  }

  @Override
  public final LookupResult findEntry(ActionCallback2 compilationDirectory, String file) {
    return this.map.findEntry(compilationDirectory, file);
  }

  @Override
  public final boolean containsKey(Object key) {
    return this.map.containsKey(key);
  }

  @Override
  public final Map evictAllEntries() {
    ObjectSet values = this.set;
    Object[] keys = values.keys;
    long[] metadata = values.metadata;
    int lastIndex = metadata.length - 2;
    // Walks the occupied slots of the hash set, eight control bytes per metadata word.
    if (lastIndex >= 0) {
      int i = 0;
      while (true) {
        long word = metadata[i];
        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
          // Count is 8 for every word before the last. At i == lastIndex, ~0 >>> 31 is 1, so the
          // final word covers only 7 slots and ends the walk.
          int count = 8 - (~(i - lastIndex) >>> 31);
          for (int slot = 0; slot < count; slot++) {
            // A control byte below 128 marks a full slot; shifting by eight bits brings up the
            // next slot's byte.
            if ((0xffL & word) < 128L) {
              Object key = keys[(i << 3) + slot];
              this.delegate.release(key);
            }
            word >>= 8;
          }
          if (count != 8) {
            break;
          }
        }
        if (i == lastIndex) {
          break;
        }
        i++;
      }
    }
    return this.map.evictAllEntries();
  }

  @Override
  public final Object getValue(String key) {
    return this.map.getValue(key);
  }

  @Override
  public final void renderItem(Object gameObject, ComposableLambda2 content, GroupComposer component, int changedFlags) {
    GroupComposerImpl composer = (GroupComposerImpl) component;
    composer.startRestartGroup(-858296452);
    int dirty;
    // Each parameter has a two-bit flag group. When the caller left it unset, changed() adds 4, 32
    // or 256 if the value differs, else 2, 16 or 128.
    if ((changedFlags & 6) == 0) {
      dirty = (composer.changed(gameObject) ? 4 : 2) | changedFlags;
    } else {
      dirty = changedFlags;
    }
    if ((changedFlags & 0x30) == 0) {
      dirty |= composer.changed(content) ? 32 : 16;
    }
    if ((changedFlags & 0x180) == 0) {
      dirty |= composer.changed(this) ? 256 : 128;
    }
    // 146 is 2|16|128, meaning all three are unchanged, so the body is skipped only when the
    // masked flags equal exactly that.
    if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
      this.delegate.renderItem(gameObject, content, composer, dirty & 0x7e);
      // The EntryCallback is rebuilt only when this registry or the item changed, or when nothing
      // was remembered yet.
      boolean invalid = composer.changed(this) | composer.changed(gameObject);
      Object remembered = composer.rememberedValue();
      if (invalid || remembered == Composer.Companion.getEmpty()) {
        remembered = new EntryCallback(this, 7, gameObject);
        composer.updateRememberedValue(remembered);
      }
      EntryEffects.attach(gameObject, (EffectFunction) remembered, composer);
    } else {
      composer.skipToGroupEnd();
    }
    EndRestartGroupScope restartGroup = composer.endRestartGroup();
    if (restartGroup != null) {
      restartGroup.block = new RestartLambda(this, gameObject, content, changedFlags, 17);
    }
  }

  @Override
  public final void release(Object gameObject) {
    this.delegate.release(gameObject);
  }
}
