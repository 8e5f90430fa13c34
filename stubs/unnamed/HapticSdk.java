// Stand-in for the haptic content SDK's player interface.
package unnamed;

public interface HapticSdk {
    /** 0 when ready, an error code otherwise. */
    int init();
}
