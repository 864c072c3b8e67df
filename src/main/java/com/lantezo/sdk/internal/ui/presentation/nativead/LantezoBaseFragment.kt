package com.lantezo.sdk.internal.ui.presentation.nativead

import androidx.fragment.app.Fragment

/**
 * Base of the SDK's full-screen fragments; LantezoNaFullFragment takes all it uses from Fragment.
 */
abstract class LantezoBaseFragment : Fragment()
