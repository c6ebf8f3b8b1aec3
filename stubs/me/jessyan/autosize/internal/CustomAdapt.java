// Stand-in for AutoSize's CustomAdapt: a screen's own design size (AutoSize's adaptation is not applied).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
