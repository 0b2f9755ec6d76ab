/*
 * Binds an AddSensorView through the base presenter and defines no requests of its own.
 */
package com.landalia.iotvideo.ui.setting.addsensor;

import com.landalia.iotvideo.base.IotBasePresenter;

public class AddSensorPresenter extends IotBasePresenter<AddSensorPresenter.AddSensorView> {

    public AddSensorPresenter(AddSensorView view) {
        super(view);
    }

    public interface AddSensorView extends IView {

    }
}
