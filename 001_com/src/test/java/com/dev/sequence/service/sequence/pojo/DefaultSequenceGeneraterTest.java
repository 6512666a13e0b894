package com.dev.sequence.service.sequence.pojo;

import static org.junit.Assert.assertEquals;

import com.dev.energy.server.dao.CommonDao;
import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.service.sequence.SequenceGenerater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:com-test-context.xml")
public class DefaultSequenceGeneraterTest {

    @Autowired
    private SequenceGenerater sequenceGenerater;

    @Autowired
    private CommonDao commonDao;

    @Test
    public void generatesNumbersInOrderAndStoresTheCounter() {
        assertEquals("SO20240001", sequenceGenerater.generateSequence("2024", "SO", 4));
        assertEquals("SO20240002", sequenceGenerater.generateSequence("2024", "SO", 4));

        Sequence stored = (Sequence) commonDao.findByQueryUniqueResult(
                "from Sequence s where s.sequenceKey.key = :key and s.sequenceKey.type = :type",
                new String[] { "key", "type" }, new Object[] { "2024", "SO" });
        assertEquals(Long.valueOf(3), stored.getNextId());
    }
}
