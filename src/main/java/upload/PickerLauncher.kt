package upload

/** Launches a picker for a page's file or image input. */
class PickerLauncher
