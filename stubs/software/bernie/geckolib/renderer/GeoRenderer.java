package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Stand-in for GeckoLib's GeoRenderer (see README). defaultRender bakes the model, loads its
 * animation file, runs each controller's handler, and, unless the pre-render hook says no, writes
 * six quads per cube (white, at the given light) to the given buffer.
 */
public interface GeoRenderer<T extends GeoAnimatable> {

    GeoModel<T> getGeoModel();

    T getAnimatable();

    ResourceLocation getTextureLocation(T animatable);

    void updateAnimatedTextureFrame(T animatable);

    boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight);

    void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight);

    void fireCompileRenderLayersEvent();

    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, RenderType renderType,
                               VertexConsumer buffer, float yaw, float partialTick, int packedLight) {
        GeoModel<T> model = getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));
        model.getAnimations(model.getAnimationResource(animatable));
        if (renderType == null) renderType = RenderType.m_110473_(getTextureLocation(animatable));
        if (buffer == null) buffer = bufferSource.m_6299_(renderType);

        updateAnimatedTextureFrame(animatable);
        animatable.getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers().values()
                .forEach(controller -> controller.process(partialTick));

        if (!firePreRenderEvent(poseStack, bakedModel, bufferSource, partialTick, packedLight)) return;
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // Cubes are drawn at rest, with each face mapped to the whole texture from 0 to 1;
        // GeckoLib moves bones by the animation and uses each cube's own UVs.
        for (float[] cube : bakedModel.cubes()) {
            for (int axis = 0; axis < 3; axis++) {
                for (int side = 0; side < 2; side++) {
                    for (int corner = 0; corner < 4; corner++) {
                        float[] p = new float[3];
                        float[] normal = new float[3];
                        int b = (axis + 1) % 3, c = (axis + 2) % 3;
                        int u = corner == 1 || corner == 2 ? 1 : 0, v = corner >= 2 ? 1 : 0;
                        p[axis] = (cube[axis] + side * cube[axis + 3]) / 16F;
                        p[b] = (cube[b] + u * cube[b + 3]) / 16F;
                        p[c] = (cube[c] + v * cube[c + 3]) / 16F;
                        normal[axis] = side * 2 - 1;
                        buffer.m_252986_(pose, p[0], p[1], p[2]).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                                .m_5601_(normal[0], normal[1], normal[2]).m_5752_();
                    }
                }
            }
        }
        firePostRenderEvent(poseStack, bakedModel, bufferSource, partialTick, packedLight);
    }
}
