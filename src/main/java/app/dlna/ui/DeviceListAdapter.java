/*
 * Binds each DeviceItem in a list to a row of item_common_layout. Each row shows the device's
 * friendly name and, for remote devices, the host of the descriptor URL. A checkbox is visible
 * only on the row whose device equals the one DlnaManager holds as selected, so callers must
 * redraw the rows after the selection changes.
 */
package app.dlna.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.svo.tp.R;

import java.net.URL;
import java.util.List;

import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;

import cast.entity.DeviceItem;
import cast.manager.DlnaManager;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceItem, BaseViewHolder> {

    public DeviceListAdapter(List<DeviceItem> deviceList) {
        super(R.layout.item_common_layout, deviceList);
    }

    @Override
    public void convert(BaseViewHolder holder, DeviceItem data) {
        try {
            // Only remote identities carry a descriptor URL. For any other identity, or if the
            // lookup throws, ipTv is left as it was.
            DeviceIdentity identity = data.getDevice().getIdentity();
            if (identity instanceof RemoteDeviceIdentity) {
                URL deviceUrl = ((RemoteDeviceIdentity) identity).getDescriptorURL();
                holder.setText(R.id.ipTv, deviceUrl.getHost());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isSelected = isCurrentDevice(data);
        // Set on both branches because holders are reused, so a row that was checked before must
        // be hidden again.
        if (isSelected) {
            holder.setVisible(R.id.checkbox, true);
        } else {
            holder.setVisible(R.id.checkbox, false);
        }

        holder.setText(R.id.text_name, data.getDevice().getDetails().getFriendlyName());
    }

    /**
     * Compares the devices with equals rather than the items. If nothing is selected, the null
     * dereference throws inside the try, so the result is false.
     */
    public final boolean isCurrentDevice(DeviceItem deviceItem) {
        try {
            DlnaManager dlnaManager = DlnaManager.getInstance();
            DeviceItem selectedDeviceItem = dlnaManager.getSelectedDevice();
            return deviceItem.getDevice().equals(selectedDeviceItem.getDevice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
