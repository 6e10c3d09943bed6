package ultra.wormholes.showdown;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class UltraBossConditionTest {
    @TempDir
    Path dir;

    @Test
    void conditionIsHandedToShowdownWhenItsConnectionOpens() throws Exception {
        StandInServer server = StandInServer.start(dir);
        String js = new String(getClass().getResourceAsStream(
                "/data/cobblemon_ultra_wormholes/cobblemon_ultra_wormholes/showdown/conditions/ultrabossbattle.js").readAllBytes(), StandardCharsets.UTF_8);

        String received = GraalShowdownService.INSTANCE.getContext().getBindings("js").getConditions().get("ultrabossbattle");
        server.stop();

        assertEquals(js.replace("\n", " ").replace("\r", ""), received);
    }
}
