/*
 * Marks the HiltAndroidApp-annotated ColumbaApplication in network.columba.app as a Hilt root
 * whose component is SingletonComponent; the empty class only carries that AggregatedRoot metadata
 * for Hilt to read.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
    root = "network.columba.app.ColumbaApplication",
    originatingRoot = "network.columba.app.ColumbaApplication",
    originatingRootPackage = "network.columba.app",
    rootAnnotation = HiltAndroidApp.class,
    rootPackage = "network.columba.app",
    rootSimpleNames = {"ColumbaApplication"},
    originatingRootSimpleNames = {"ColumbaApplication"},
    rootComponentPackage = "dagger.hilt.components",
    rootComponentSimpleNames = {"SingletonComponent"})
public class _network_columba_app_ColumbaApplication {
}
