// Stands in for the loading-button library's end-of-animation callback (library not served here).
package br.com.simplepass.loading_button_lib.interfaces;

public interface OnAnimationEndListener {
    void onAnimationEnd();
}
