// Stand-in for the EZVIZ (videogo) camera cloud SDK's constants: PTZ commands (with the open API's direction numbers), actions, video levels.
package com.videogo.openapi;

public class EZConstants {
    public enum EZPTZCommand {
        EZPTZCommandUp(0), EZPTZCommandDown(1), EZPTZCommandLeft(2), EZPTZCommandRight(3),
        EZPTZCommandZoomIn(8), EZPTZCommandZoomOut(9);

        final int direction;

        EZPTZCommand(int direction) {
            this.direction = direction;
        }
    }

    public enum EZPTZAction {EZPTZActionSTART, EZPTZActionSTOP}

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2), VIDEO_LEVEL_SUPERCLEAR(3);

        private final int level;

        EZVideoLevel(int level) {
            this.level = level;
        }

        public int getVideoLevel() {
            return level;
        }
    }
}
