// Stand-in for the state handler of the lovely-dialog library, which no registry here serves.
// SettingFragment only creates it and hands it to LovelyChoiceDialog; it keeps no state here, so
// the choice dialog is not restored when the screen is recreated.
package com.yarolegovich.lovelydialog;

public class SaveStateHandler {
}
