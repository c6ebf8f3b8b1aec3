// Stand-in for AutoSize's UnitsManager: keeps the unit settings (AutoSize's adaptation is not applied).
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean mSupportSP = true;

    public UnitsManager setSupportSP(boolean supportSP) {
        mSupportSP = supportSP;
        return this;
    }
}
