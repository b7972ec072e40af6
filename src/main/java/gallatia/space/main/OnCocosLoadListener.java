/*
 * Declares one callback, onCocosLoaded, for code that reacts to the Cocos engine finishing its
 * load.
 */
package gallatia.space.main;

public interface OnCocosLoadListener {
    public void onCocosLoaded();
}
