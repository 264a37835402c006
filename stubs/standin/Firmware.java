package standin;

/**
 * Stand-in for the head unit's firmware updaters (MCU, amplifier, DVD loader) behind the toolkit
 * service's update commands.
 */
final class Firmware {
    private Firmware() {
    }

    static void install(Toolkit toolkit) {
    }
}
