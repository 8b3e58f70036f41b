package jp.alvelia.widget.coolbattery;

public final class Manifest {
    /**
     * static final String constants are inlined into referencing classes at compile time.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="jp.alvelia.widget.coolbattery.permission.C2D_MESSAGE";
    }
}
