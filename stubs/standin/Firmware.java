package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the head unit's firmware updaters (MCU, amplifier, DVD loader) behind the toolkit
 * service's update commands. Each reads the file the app names and reports on the update code the
 * app listens to, with the checks the app names:
 * <ul>
 * <li>checksum: the last two bytes (big-endian) are the sum of all bytes before them, mod 0x10000;</li>
 * <li>MCU, main cmd 27 {0} {path} on main update 48: 0 file missing or unreadable; 1 size outside
 * 0x947C..0x10000 (the image holds the canbus table UtilsMcuUpdate reads at 0x9476..0x947B, and
 * STM8UD.BIN names an STM8 with 64 KB of flash); 2 bad checksum; 3 the image's canbus table, read as
 * UtilsMcuUpdate reads it, does not list the unit's canbus (canbus update 1000, low 16 bits): an id
 * is listed when it is below the count and the second byte of its 8-byte entry is not 0, a count 0
 * or the address 0xF1F2F3F4 lists all; else 4, {5, done, total} in 1 KB blocks, 6.
 * {2, start, end} {path} does the same for bytes start..end of the combined image (1 when outside
 * the file). {1} is the reboot request: the module's log records it;</li>
 * <li>amplifier, amp cmd 100 {path} on amp update 101: 0 missing or unreadable; 4 larger than
 * 0x10000; 1 bad checksum; else 2, {6, done, total}, 7 (3 customer info and 5 unknown rest on
 * nothing the app names, so they are not given);</li>
 * <li>DVD loader, dvd cmd 22 {path} on dvd update 37: 1 reading, 2 when missing, unreadable or
 * empty; else 3, {4, done, total}, 5, then 6 when the checksum holds or 7.</li>
 * </ul>
 * Answers come synchronously on the caller's thread.
 */
final class Firmware {
    private static final int MCU_MIN = 0x947C, MAX = 0x10000;

    private Firmware() {
    }

    static void install(final Toolkit toolkit) {
        toolkit.module(Toolkit.MAIN).on(27, new Module.Command() {
            @Override
            public void run(Module main, int[] ints, String[] strs) {
                if (ints == null || ints.length == 0 || ints[0] == 1 || strs == null || strs.length == 0) {
                    return;
                }
                byte[] data = read(strs[0]);
                if (data != null && ints[0] == 2) {
                    data = ints.length > 2 && ints[1] >= 0 && ints[1] <= ints[2] && ints[2] < data.length
                            ? Arrays.copyOfRange(data, ints[1], ints[2] + 1) : new byte[0];
                }
                int canbus = Math.max(toolkit.module(Toolkit.CANBUS).value(1000), 0) & 0xFFFF;
                int error = data == null ? 0 : data.length < MCU_MIN || data.length > MAX ? 1
                        : !checksum(data) ? 2 : !lists(data, canbus) ? 3 : -1;
                if (error >= 0) {
                    main.set(48, error);
                    return;
                }
                main.set(48, 4);
                send(main, 48, 5, data.length);
                main.set(48, 6);
            }
        });
        toolkit.module(Toolkit.AMP).on(100, new Module.Command() {
            @Override
            public void run(Module amp, int[] ints, String[] strs) {
                byte[] data = strs == null || strs.length == 0 ? null : read(strs[0]);
                int error = data == null ? 0 : data.length > MAX ? 4 : !checksum(data) ? 1 : -1;
                if (error >= 0) {
                    amp.set(101, error);
                    return;
                }
                amp.set(101, 2);
                send(amp, 101, 6, data.length);
                amp.set(101, 7);
            }
        });
        toolkit.module(Toolkit.DVD).on(22, new Module.Command() {
            @Override
            public void run(Module dvd, int[] ints, String[] strs) {
                dvd.set(37, 1);
                byte[] data = strs == null || strs.length == 0 ? null : read(strs[0]);
                if (data == null || data.length == 0) {
                    dvd.set(37, 2);
                    return;
                }
                dvd.set(37, 3);
                send(dvd, 37, 4, data.length);
                dvd.set(37, 5);
                dvd.set(37, checksum(data) ? 6 : 7);
            }
        });
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean checksum(byte[] data) {
        int n = data.length, sum = 0;
        for (int i = 0; i < n - 2; i++) {
            sum += data[i] & 0xFF;
        }
        return n >= 2 && (sum & 0xFFFF) == ((data[n - 2] & 0xFF) << 8 | data[n - 1] & 0xFF);
    }

    private static boolean lists(byte[] data, int id) {
        int addr = 0, count = (data[0x947A] & 0xFF) << 8 | data[0x947B] & 0xFF;
        for (int i = 0x9476; i < 0x947A; i++) {
            addr = addr << 8 | data[i] & 0xFF;
        }
        int entry = addr + (id << 3);
        return addr == 0xF1F2F3F4 || count == 0
                || id < count && entry >= 0 && entry <= data.length - 8 && data[entry + 1] != 0;
    }

    // the data goes over in 1 KB blocks, reported in quarters
    private static void send(Module module, int updateCode, int step, int length) {
        int blocks = (length + 1023) / 1024;
        for (int quarter = 1; quarter <= 4; quarter++) {
            module.set(updateCode, step, blocks * quarter / 4, blocks);
        }
    }
}
