// Stand-in for com.google.android.gms.tagmanager.ContainerHolder (Google Tag Manager v4, not served
// by any registry): the result that loadContainerPreferNonDefault delivers.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {
    Container getContainer();
}
