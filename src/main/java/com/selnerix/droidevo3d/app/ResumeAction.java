/*
 * An action callback whose execute method resumes the main activity's renderer.
 */
package com.selnerix.droidevo3d.app;

final class ResumeAction extends ActionCallback {

  final DroidEvoMain main;

  ResumeAction(DroidEvoMain main) {
    this.main = main;
  }

  @Override
  public final void execute() {
    main.resumeRenderer();
  }
}
