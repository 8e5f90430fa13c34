// Stand-in for Vungle's ad config: whether a play is incentivized, and the texts of the dialog
// shown when the viewer tries to close an incentivized video early.
package com.vungle.publisher;

public class AdConfig {
    private boolean incentivized;
    private String cancelDialogTitle;
    private String cancelDialogBodyText;
    private String cancelDialogCloseButtonText;
    private String cancelDialogKeepWatchingButtonText;

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    public void setIncentivizedCancelDialogTitle(String text) {
        cancelDialogTitle = text;
    }

    public void setIncentivizedCancelDialogBodyText(String text) {
        cancelDialogBodyText = text;
    }

    public void setIncentivizedCancelDialogCloseButtonText(String text) {
        cancelDialogCloseButtonText = text;
    }

    public void setIncentivizedCancelDialogKeepWatchingButtonText(String text) {
        cancelDialogKeepWatchingButtonText = text;
    }
}
