/*
 * Hooks into Cobblemon's PC storage widget so that a PikaPowerWidget is attached to it right after
 * it is constructed. The widget is only created when the owning PCGUI was opened with a
 * PikaPowerPCGUIConfiguration. It is placed 182 pixels right of and 19 pixels above the storage
 * widget's origin. With any other configuration the field stays null.
 */
package net.welsafen.allthemons.mixin.cobblemon;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;

import net.welsafen.allthemons.client.gui.PikaPowerPCGUIConfiguration;
import net.welsafen.allthemons.client.gui.PikaPowerWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StorageWidget.class)
public abstract class MixinStorageWidget extends SoundlessWidget {

    /**
     * Needed only so the class compiles against SoundlessWidget. Mixin does not copy a mixin
     * class's own constructors into the target.
     */
    public MixinStorageWidget(int pX, int pY, int pWidth, int pHeight, @NotNull Component component) {
        super(pX, pY, pWidth, pHeight, component);
    }

    @Unique
    PikaPowerWidget allthemons$pikaPowerWidget;

    /**
     * Runs at RETURN so getX and getY already hold the position set by StorageWidget's
     * constructor. The parameters must match that constructor's signature, followed by
     * CallbackInfo.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    public void addPikaPowerWidget(int pX, int pY, PCGUI pcGui, ClientPC pc, ClientParty party, CallbackInfo ci) {
        if (pcGui.getConfiguration() instanceof PikaPowerPCGUIConfiguration pikaPowerPCGUIConfiguration) {
            // Casting through Object is needed because the compiler sees this mixin as unrelated
            // to StorageWidget, while at runtime this is the StorageWidget.
            StorageWidget widget = (StorageWidget) (Object) this;
            allthemons$pikaPowerWidget = new PikaPowerWidget(widget, pikaPowerPCGUIConfiguration, this.getX() + 182, this.getY() - 19);
        }
    }
}
