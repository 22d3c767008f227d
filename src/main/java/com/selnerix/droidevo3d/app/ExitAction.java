/*
 * On confirmation, opens the app's Market page, finishes the activity and then ends the whole
 * process with System.exit(0).
 */
package com.selnerix.droidevo3d.app;

final class ExitAction extends DialogCallback {

  final DroidEvoMain main;

  ExitAction(DroidEvoMain main) {
    this.main = main;
  }

  @Override
  public final void onConfirm() {
    MarketLinker.openMarketPage(main);
    main.finish();
    System.exit(0);
  }
}
