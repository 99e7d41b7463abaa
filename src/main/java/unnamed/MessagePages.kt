package unnamed

import androidx.paging.PagingData

/** A generation of pages as the merged flow bodies name it (paging's PagingData). */
typealias SettingsMerge = PagingData<Any>

/** The screen whose message pages the merged flow (MergeSettingsFlow 1) hands on. */
class TestProbeHost

/** One generation of message pages together with the screen that shows them. */
data class MessagingTestProbe(val host: TestProbeHost, val pages: SettingsMerge)
